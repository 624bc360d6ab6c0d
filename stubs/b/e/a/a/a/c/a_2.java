// Stand-in for Universal Image Loader's file name generator name used by the app: UIL's HashCodeFileNameGenerator.
package b.e.a.a.a.c;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class a_2 extends HashCodeFileNameGenerator {
}
