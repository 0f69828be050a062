package app.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import app.sytarex.DisplayUtils;

import c.b.a.q.p.j_2;
import c.b.a.u.h_2;
import c.m.a.h.a_2;

import d.a.a.a.l;

public class RoundedBannerImageLoader extends a_2 {
    @Override
    public void a(Context context, Object path, ImageView imageView) {
        // Loading is skipped once an Activity context is finishing; any other Context always
        // loads.
        boolean b = context instanceof Activity;
        if (b) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // The 7.0F goes through dpToPx before reaching l.
        c.b.a.b_2.e(context)
                .a(path).a(h_2.c(new l(DisplayUtils.dpToPx(context, 7.0F), 0, l.b_2.ALL)))
                .a(j_2.b)
                .a(imageView);
    }

}
