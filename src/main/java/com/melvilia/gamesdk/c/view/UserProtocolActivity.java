/*
 * Shows the user agreement screen, with agree and disagree choices and two links that open web
 * pages in WebViewActivity. Disagree stores false in preferences and ends the process. Agree hides
 * the agreement, stores true and calls requestPermissions. On API 23 and above, if any of three
 * permissions is missing, the system prompt is shown and the answer arrives in
 * onRequestPermissionsResult. Both the agree path and the permission result end in
 * finishWithCallback, which closes the activity and reports to SdkManager and to the game's
 * callback. Other code starts this screen with launch().
 */
package com.melvilia.gamesdk.c.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.melvilia.gamesdk.c.base.BaseActivity;
import com.melvilia.gamesdk.c.ui.WebViewActivity;
import com.melvilia.gamesdk.c.utils.AppConfig;
import com.melvilia.gamesdk.c.utils.PreferenceUtils;
import com.melvilia.gamesdk.pro.sdk.SdkManager;

public class UserProtocolActivity extends BaseActivity {

    private TextView noAgreeTv;
    private TextView agreeTv;
    private TextView userServiceTv;
    private TextView userPrivateServiceTv;
    private View userProtocolLayout;

    /**
     * isPermission is true when no request was needed. After a request, it is true only if
     * READ_PHONE_STATE was granted.
     */
    private void finishWithCallback(boolean isPermission) {
        // Exit activity
        finish();
        // Submit the user agreement result
        SdkManager.getInstance().submitUserProtocol(isPermission);
        // Tell the game
        if (SdkManager.getInstance().getUserProtocolCallback() != null) {
            // The game callback is optional; when SdkManager holds none, only submitUserProtocol
            // receives the result.
            SdkManager.getInstance().getUserProtocolCallback().onUserProtocolResult(isPermission);
        }
    }

    private void initView() {
        noAgreeTv = (TextView) findId("not_agree_tv");
        agreeTv = (TextView) findId("agree_tv");
        userServiceTv = (TextView) findId("user_service_tv");
        userPrivateServiceTv = (TextView) findId("user_private_service_tv");
        userProtocolLayout = findId("user_protocol_layout");

        noAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refusal is stored before System.exit ends the process. This path never
                // reaches finishWithCallback, so neither SdkManager nor the game is told.
                PreferenceUtils.put(getActivity(), "agree_user_protocol", false);
                finish();
                System.exit(0);
            }
        });

        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the user agreement
                userProtocolLayout.setVisibility(View.GONE);
                // Remember that the user agreed
                PreferenceUtils.put(getActivity(), "agree_user_protocol", true);
                // Request permissions
                requestPermissions(getActivity());
            }
        });

        // Service agreement
        userServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(getActivity(), AppConfig.getInstance().getUserAgreementUrl());
            }
        });

        // Privacy policy
        userPrivateServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(getActivity(), AppConfig.getInstance().getPrivacyPolicyUrl());
            }
        });
    }

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, UserProtocolActivity.class));
    }

    private void requestPermissions(Activity activity) {
        // The same array is passed to the request, so the result arrays follow this order.
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Below API 23, permissions are granted at install time, so this block is skipped and the
        // method reports true directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                boolean needRequestPermission = false;
                // Look for a permission that has not been granted yet
                for (String permission : permissions) {
                    // The loop stops at the first missing permission. If even one is missing, all
                    // three are requested together.
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        needRequestPermission = true;
                        break;
                    }
                }
                // The result is handled in onRequestPermissionsResult
                if (needRequestPermission) {
                    // Request code 0 is not checked in onRequestPermissionsResult; every result
                    // there is handled the same way.
                    ActivityCompat.requestPermissions(activity, permissions, 0);
                    // Returning keeps the activity open until the system delivers the result.
                    return;
                }
            } catch (Exception e) {
                // If the check or the request throws, control falls through to
                // finishWithCallback(true).
                e.printStackTrace();
            }
        }
        // Nothing to request: close the screen
        finishWithCallback(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(findLayoutId("dy_dialog_user_protocal_layout"));
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Example: permissions [READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE]
        // with results [GRANTED, DENIED, DENIED] gives true, because the storage results are
        // ignored. Empty arrays, as from an interrupted request, leave it false.
        boolean isPermission = false;
        try {
            // Whether it contains the READ_PHONE_STATE permissions
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                    // grantResults is read by the same index as permissions, so each result
                    // belongs to the permission at that position.
                    if (grantResults != null && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isPermission = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tell the game
        finishWithCallback(isPermission);
    }

}
