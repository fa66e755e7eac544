/*
 * Shows a small, translucent, undimmed banner near the top of the screen that greets the returning
 * player, then settles the auto-login one of two ways. A main-looper Handler calls
 * CymeTia.onAutoLoginConfirmed after 3000 ms. Tapping the switch text instead removes that pending
 * run and calls onAutoLoginCancelled.
 */
package com.cymetia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自动登录时显示在游戏顶部的微型提示条
 * 显示3秒后自动进入游戏；点击"切换账号"可取消自动登录
 */
public class AutoLoginTip {

    /**
     * Truncates, so 16 dp at density 2.75 gives 44 px.
     */
    private static int dp(Context ctx, int dp) {
        float d = ctx.getResources().getDisplayMetrics().density;
        return (int)(dp * d);
    }

    private static int getStatusBarHeight(Context ctx) {
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform status_bar_height dimension when it resolves, and 24 dp otherwise.
        return resourceId > 0 ? ctx.getResources().getDimensionPixelSize(resourceId) : dp(ctx, 24);
    }

    public static void show(Context ctx, String nickname, String userId) {
        String displayName = (nickname != null && !nickname.isEmpty()) ? nickname : "玩家";
        // The greeting prefers the user id, then the nickname, then a default word, so it is never
        // empty.
        String displayId = (userId != null && !userId.isEmpty()) ? userId : displayName;

        Dialog dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        Window w = dialog.getWindow();
        if (w != null) {
            int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
            // At 55% of screen width, a 1080 px screen gives a 594 px banner.
            int dialogWidth = (int)(screenWidth * 0.55);

            // 明确设置窗口布局
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(w.getAttributes());
            lp.width = dialogWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // 距离顶部 60dp 加状态栏高度
            lp.y = dp(ctx, 60) + getStatusBarHeight(ctx);
            // With TOP gravity, y is the offset from the top edge, so the banner sits 60 dp below
            // the status bar.
            w.setAttributes(lp);

            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setDimAmount(0f);
        }

        // 构建UI：水平布局，占整个dialog宽度
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int hPad = dp(ctx, 16);
        int vPad = dp(ctx, 12);
        root.setPadding(hPad, vPad, hPad, vPad);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(180, 0, 0, 0));
        bg.setCornerRadius(dp(ctx, 22));
        root.setBackground(bg);

        TextView label = new TextView(ctx);
        label.setText("欢迎回来：" + displayId);
        label.setTextSize(14);
        label.setTextColor(Color.WHITE);
        // Zero width with weight 1 gives the label all leftover width, pushing the switch text to
        // the right edge.
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        root.addView(label, labelLp);

        TextView switchBtn = new TextView(ctx);
        switchBtn.setText("切换账号");
        switchBtn.setTextSize(13);
        switchBtn.setTextColor(Color.argb(255, 147, 197, 253));
        switchBtn.setPadding(dp(ctx, 10), dp(ctx, 4), dp(ctx, 10), dp(ctx, 4));
        root.addView(switchBtn);

        dialog.setContentView(root);
        // Not cancelable, so the back key cannot close the banner without one of the two callbacks
        // running.
        dialog.setCancelable(false);

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable confirmRunnable = () -> {
            if (dialog.isShowing()) dialog.dismiss();
            CymeTia.getInstance().onAutoLoginConfirmed();
        };

        switchBtn.setOnClickListener(v -> {
            // Removing the pending confirmation first keeps a cancelled auto-login from being
            // confirmed three seconds later.
            handler.removeCallbacks(confirmRunnable);
            dialog.dismiss();
            CymeTia.getInstance().onAutoLoginCancelled();
        });

        dialog.show();
        handler.postDelayed(confirmRunnable, 3000);
    }
}
