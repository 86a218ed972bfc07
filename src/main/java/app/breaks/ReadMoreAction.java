package app.breaks;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.app.AlertController;

import com.lordania.eyerelax.R;
import com.lordania.eyerelax.SettingsActivity;

public class ReadMoreAction implements Runnable{

    public final SettingsActivity.SettingsFragment host;

    public ReadMoreAction(SettingsActivity.SettingsFragment fragment) {
        host=fragment;
    }

    @Override
    public void run() {
        // ctx is passed to OverlayPermissionClickListener, which reads its package name on click.
        Context ctx = host.l();
        // Framed, top-aligned image shown in the permission dialog.
        ImageView imageView = new ImageView(host.l());
        imageView.setAdjustViewBounds(true);
        imageView.setBackgroundResource(R.drawable.strock);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setImageResource(R.mipmap.ic_02_permission);
        b.b.c.f_2.a_2 builder = new b.b.c.f_2.a_2(host.i());
        AlertController.b_2 params = builder.a;
        params.o = imageView;
        params.d = params.a.getText(R.string.permissionRequiredMessage);
        params.f = params.a.getText(R.string.setup_grantPermission03);
        // The app-settings text is set next to OverlayPermissionClickListener, and the read-more
        // text next to NoOpClickListener, so read-more starts no action of its own.
        OverlayPermissionClickListener overlayListener = new OverlayPermissionClickListener(host, ctx);
        params.g = params.a.getText(R.string.btn_app_setting);
        params.h = overlayListener;
        NoOpClickListener noOpListener = new NoOpClickListener(host);
        params.i = params.a.getText(R.string.ptn_readMore);
        params.j = noOpListener;
        builder.a().show();
    }
}
