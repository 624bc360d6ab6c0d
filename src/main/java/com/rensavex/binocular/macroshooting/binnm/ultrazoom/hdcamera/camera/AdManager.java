/*
 * Gates ad loading on one stored flag: banner loading and interstitial display each read boolean
 * "value" from the private preferences file "True_Or_False", defaulting to true when unset, and do
 * nothing when it is false. setUpInterstitial must run before showInterstitial or
 * loadInterstitial, because it creates the interstitial field that both dereference. Every load
 * builds a fresh request object.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera;

import android.content.Context;
import android.content.SharedPreferences;

import b.d.b.a.a.b_2;
import b.d.b.a.a.d_2;
import b.d.b.a.a.h;

import com.google.android.gms.ads.AdView;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.R;

public class AdManager
{


    public Context context;
    public h interstitial;


    public AdManager(Context context)
    {
        this.context = context;
    }

    public void loadBanner(AdView adView)
    {

        // The flag is read again on each call, so a changed stored value applies to the next
        // banner without rebuilding this object.
        SharedPreferences sharedPreferences=context.getSharedPreferences("True_Or_False", Context.MODE_PRIVATE);
        boolean ShowAd= sharedPreferences.getBoolean("value",true);

        if (ShowAd)
        {

            d_2 adRequest = new d_2.a_2().a();

            adView.setAdListener(new b_2() {
                @Override
                public void a() {

                }

                @Override
                public void d() {

                }

                @Override
                public void a(int errorCode) {

                }

                @Override
                public void e() {

                }

                @Override
                public void c() {

                }
            });

            adView.a(adRequest);

        }


    }

    public void showInterstitial()
    {

        SharedPreferences sharedPreferences=context.getSharedPreferences("True_Or_False", Context.MODE_PRIVATE);

        boolean ShowAd= sharedPreferences.getBoolean("value",true);

        if (ShowAd)
        {

            if (interstitial.a_5.b())
            {
                interstitial.a_5.c();
            } else {
                loadInterstitial();
            }

        }


    }

    public void setUpInterstitial()
    {
        interstitial = new h(context);

        // Set the ad unit ID for the interstitial ad
        interstitial.a(context.getString(R.string.interstitial_ad_unit_id));

        loadInterstitial();

        // The no-argument callback calls loadInterstitial again, so a new request follows it
        // without any caller asking.
        interstitial.a(new b_2() {

            @Override
            public void a() {
               loadInterstitial();
            }

            @Override
            public void a(int errorCode) {

            }

        });

    }

    /**
     * Skips the preference check, so the loads from setup and from the listener run even when the
     * flag is false.
     */
    public final void loadInterstitial()
    {


        d_2 adRequest = new d_2.a_2().a();
         interstitial.a_5.a(adRequest.a);

    }


}
