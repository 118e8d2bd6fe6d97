/*
 * Shows the join-seller screen. Its button opens a confirmation dialog, and confirming opens a
 * fixed download web page through an external VIEW intent. Each click inflates a fresh dialog
 * view, shows the dialog, and only then fills in the title, the text and the two button handlers
 * on that view. Cancel only dismisses the dialog.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.PopDialog;

public class JoinSellerActivity extends BaseActivity {
    Button join_seller_btn;

    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_seller);
        context = this;
        initNavigation(0, R.string.action_join_seller, 0);
        // Clears the toolbar's background to transparent so that the toolbar draws no colour of
        // its own over the layout behind it.
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        navLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        join_seller_btn = (Button) findViewById(R.id.join_seller_btn);
        join_seller_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with a null parent on every click, so each dialog gets its own views,
                // and handlers from an earlier dialog are not reused.
                View popView = LayoutInflater.from(context).inflate(R.layout.contactour_layout,null);
                // The dialog is built from popView, so the title, text and buttons are looked up
                // in that view, not in the activity layout.
                final PopDialog popDialog=new PopDialog.Builder(context).create(popView);
                popDialog.show();
                TextView pop_title = (TextView)popView.findViewById(R.id.pop_title);
                TextView pop_context = (TextView)popView.findViewById(R.id.pop_context);
                TextView cancle = (TextView)popView.findViewById(R.id.tv_cancle);
                TextView ok = (TextView)popView.findViewById(R.id.tv_ok);
                pop_title.setText(context.getResources().getString(R.string.pop_title));
                pop_context.setText(context.getResources().getString(R.string.prompt_join_seller));
                cancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popDialog.dismiss();
                    }
                });
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the intent is sent, so it is closed
                        // whether or not the launch succeeds.
                        popDialog.dismiss();
                        // startActivity throws when no installed app can handle the VIEW intent.
                        // The catch turns that, or any other exception here, into an error toast
                        // instead of a crash.
                        try{
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("http://www.app-portal.example/api/download.html");
                            intent.setData(content_url);
                            JoinSellerActivity.this.startActivity(intent);
                        }catch (Exception e){
                            ToastUtils.showToast(context, getString(R.string.error_server));
                        }
                    }
                });

            }
        });


    }
}
