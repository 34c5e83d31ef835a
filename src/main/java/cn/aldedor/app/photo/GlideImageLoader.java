package cn.aldedor.app.photo;

import android.app.Activity;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.f;
import cn.linpoo.lpty.R;

import com.a.a.d.b.c_2;
import com.a.a.m;

public class GlideImageLoader implements f {

    @Override
    public void a(Activity activity, String path, ImageView imageView, int width, int height) {
        m.a(activity)
                .a("file://" + path)
                .d(R.drawable.ic_gf_default_photo)
                .j(R.drawable.ic_gf_default_photo)
                .a(c_2.NONE)
                .a(true)
                .a(imageView);
    }


    @Override
    public void a() {

    }
}
