/*
 * Shows a poster dialog: the image at posterUrl is loaded into the poster view, tapping the poster
 * opens webUrl and closes the dialog, and the close icon only closes it. onCreate inflates the
 * layout, then initView finds the views and wires both listeners, and only then does initData bind
 * the image. The constructor's context is kept in a field because DialogUtils.dismiss and
 * UrlUtils.openUrl both take it.
 */
package com.melvilia.gamesdk.c.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melvilia.gamesdk.c.http.xutils.x;
import com.melvilia.gamesdk.c.utils.DialogUtils;
import com.melvilia.gamesdk.c.utils.UrlUtils;
import com.melvilia.gamesdk.c.utils.ResUtils;

public class RecommendDialog extends Dialog {

    private String posterUrl;
    private String webUrl;
    private Context context;

    private ImageView posterIv;
    private ImageView closeRightIv;

    public RecommendDialog(Context context, String posterUrl, String webUrl) {
        super(context, ResUtils.getStyle(context, "DyDialogStyle"));
        this.context = context;
        this.posterUrl = posterUrl;
        this.webUrl = webUrl;
    }

    private void initData() {
        // This must run after initView; before that, posterIv is still null.
        x.image().bind(posterIv, posterUrl);
    }

    private void initView() {
        posterIv
                = findViewById(ResUtils.getId(getContext(), "poster_iv"));
        closeRightIv
                = findViewById(ResUtils.getId(getContext(), "close_right_iv"));
        closeRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismiss(context, RecommendDialog.this);
            }
        });

        posterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens before the dismiss, so the dialog closes whether or not opening
                // succeeds without throwing.
                UrlUtils.openUrl(context, webUrl);
                DialogUtils.dismiss(context, RecommendDialog.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getContext(), "dy_recommend_dialog"));
        // Only outside touches are blocked; setCancelable is not called, so the back key can still
        // close the poster.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

}
