/*
 * Builds and shows an alert dialog saying a permission is required. The dialog holds an image view
 * with a permission illustration, a title and a message. The positive button goes to
 * OverlayPermissionClickListener, which opens the overlay-permission settings. The negative button
 * uses NoOpClickListener, so it only closes the dialog.
 */
package app.breaks;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.lordania.eyerelax.R;
import com.lordania.eyerelax.SettingsActivity;

public class ReadMoreAction implements Runnable{

    public final SettingsActivity.SettingsFragment host;

    public ReadMoreAction(SettingsActivity.SettingsFragment fragment) {
        host=fragment;
    }

    @Override
    public void run() {
        // The host must be attached when this runs, since its context and activity feed both the
        // view and the builder.
        Context ctx = host.getContext();
        ImageView imageView = new ImageView(host.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setBackgroundResource(R.drawable.strock);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setImageResource(R.mipmap.ic_02_permission);
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
        builder.setView(imageView);
        builder.setTitle(R.string.permissionRequiredMessage);
        builder.setMessage(R.string.setup_grantPermission03);
        OverlayPermissionClickListener overlayListener = new OverlayPermissionClickListener(host, ctx);
        builder.setPositiveButton(R.string.btn_app_setting, overlayListener);
        NoOpClickListener noOpListener = new NoOpClickListener(host);
        builder.setNegativeButton(R.string.ptn_readMore, noOpListener);
        builder.create().show();
    }
}
