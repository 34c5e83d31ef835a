package cn.aldedor.app.photo;

import android.os.Environment;

import cn.finalteam.galleryfinal.c_2;
import cn.aldedor.ui.photo.PhotoPopup;

import java.io.File;

class ChooseAction implements PhotoPopup.PhotoCallback {

    final PhotoPicker owner;
    final boolean cropEnabled;

    ChooseAction(PhotoPicker owner, boolean cropEnabled) {
        this.owner = owner;
        this.cropEnabled = cropEnabled;
    }

    @Override
    public void onSelected(int photoSource) {
        // The leading slash in the child name still resolves under external storage, because File
        // joins the child to the parent.
        File file = new File(Environment.getExternalStorageDirectory(), "/DCIM/lpty" + File.separator);
        File file2 = new File(Environment.getExternalStorageDirectory() + "/lpty/edittemp/");
        c_2.a_2 builder = new c_2.a_2(owner.activity);
        builder.a(new GlideImageLoader());
        builder.b();
        builder.c();
        builder.f();
        builder.d();
        // e() is added only when cropEnabled is set, and h() only when photoSource is 2; every
        // other option is fixed.
        if (cropEnabled) {
            builder.e();
        }
        builder.b(600);
        builder.c(600);
        builder.i();
        builder.b(file2);
        builder.a(file);
        if (photoSource == 2) {
            builder.h();
        }

        cn.finalteam.galleryfinal.e.a(builder.j());
    }

    @Override
    public void onDismissed() {

    }
}
