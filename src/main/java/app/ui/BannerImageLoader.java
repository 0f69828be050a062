package app.ui;

import android.content.Context;
import android.widget.ImageView;

import c.b.a.q.p.j_2;
import c.b.a.u.h_2;
import c.m.a.h.a_2;

import d.a.a.a.l;

public class BannerImageLoader extends a_2 {
    @Override
    public void a(Context context, Object path, ImageView imageView) {

        // The 320 and 30 go in as given; RoundedBannerImageLoader converts its value with dpToPx.
        c.b.a.b_2.e(context)
                .a(path)
                .a(h_2.c(new l(320, 30, l.b_2.ALL)))
                .a(j_2.b)
                .a(imageView);
    }

}
