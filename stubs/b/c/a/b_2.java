// Stand-in for Glide's entry name used by the app: hands on to Glide 3.7.0 (with, load, into).
package b.c.a;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class b_2 {

    // Sets Glide up for the context and starts the chain.
    public static b_2 b(Context context) {
        Glide.get(context);
        return new b_2();
    }

    public Requests a(Activity activity) {
        return new Requests(Glide.with(activity));
    }

    public static class Requests {
        public final RequestManager manager;

        public Requests(RequestManager manager) {
            this.manager = manager;
        }

        public Request a(String uri) {
            return new Request(manager.load(uri));
        }
    }

    public static class Request {
        public final DrawableTypeRequest<String> request;

        public Request(DrawableTypeRequest<String> request) {
            this.request = request;
        }

        public void a(ImageView view) {
            request.into(view);
        }
    }
}
