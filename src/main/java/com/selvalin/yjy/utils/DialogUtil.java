/*
 * Creates the app's dialogs and two device-state checks. The settings prompts build a platform
 * AlertDialog and show it at once, and their positive button launches a system settings screen.
 * The other factories return a dialog that is not yet shown, so the caller must call show(). Most
 * CustomSplitDialog factories are shorthands that forward to a two-button or three-button builder.
 * Every builder uses the dialog_untran style and sets the layout before it fills the title,
 * message and buttons. isLocServiceEnable and isCameraEnable only read device state and show
 * nothing.
 */
package com.selvalin.yjy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.ui.widget.CommonProgressDialog;
import com.selvalin.yjy.ui.widget.CommonProgressDialog1;
import com.selvalin.yjy.ui.widget.CustomSplitDialog;

public class DialogUtil {

    public static final int ALERT_DIALOG = 230;
    public static final int REPORT_LOADING = 231;
    public static final int SUCCESS_DIALOG = 232;
    public static final int FAIL_DIALOG = 233;

    /**
     * 创建带自定义view的基本对话框
     *
     * @param contentView 对话框中的自定义view
     * @return 对话框，未调用show()方法显示
     */
    public static Dialog getNormalCustomDialog(Context context, View contentView) {
        // The context is later cast to Activity, so callers must pass an Activity; any other
        // Context throws ClassCastException at the width step.
        Dialog dialog = new Dialog(context, R.style.float_base);
        dialog.setContentView(contentView);
        // Touches outside the dialog do not dismiss it, but the back key still can, because a
        // Dialog stays cancelable by default.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The target width is the screen width less 50dp, as converted by UIUtil.dip2px. For
        // example, a 1080 px screen and a 150 px margin give 930 px. The value is written into the
        // window's attribute object.
        lp.width = UIUtil.getScreenWidth((Activity) context) - UIUtil.dip2px(context, 50.0F);
        window.setGravity(Gravity.CENTER_VERTICAL);
        return dialog;
    }

    /**
     * 判断位置服务是否开启
     *
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // getting network status
        boolean isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough: with GPS off but network location on, the result is still
        // true. The result is false only when both providers are off.
        return isGPSEnabled || isNetworkEnabled;
    }

    /**
     * 显示跳转手机权限管理 dialog
     */
    public static void showPermissionManagerDialog(final Context context, String permission) {
        // The title and message include the permission name and this app's display name from
        // R.string.app_name. The negative button has no listener and only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setTitle("获取" + permission + "权限被禁用")
                .setMessage("请在 设置-应用管理-" +
                        context.getString(R.string.app_name) + "-权限管理 (将" + permission + "权限打开)")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own details screen through a package: URI built from
                        // the running package name. The intent carries no NEW_TASK flag, so the
                        // context is expected to be an Activity.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alertDialog.create();
        if (!dialog.isShowing()) dialog.show();
    }


    /**
     * 显示跳转位置服务设置 dialog
     */
    public static void showLocServiceDialog(final Context context) {
        // Built and shown in one chain, so, unlike the create* factories, the caller gets no
        // handle to dismiss it.
        new AlertDialog.Builder(context)
                .setTitle("手机未开启位置服务")
                .setMessage("请在 设置-系统安全-位置信息 (将位置服务打开))")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // NEW_TASK lets startActivity succeed when the captured context is not an
                        // Activity, such as an application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Devices without a location-source settings screen throw
                        // ActivityNotFoundException, and the same intent is then retried with the
                        // general settings action. Other exceptions from the first start are not
                        // caught here.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 弹出界面不兼容的话, 直接进入系统设置
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e1) {
                                // A failure of the fallback is only logged, so the click ends with
                                // no screen opened.
                                e1.printStackTrace();
                            }
                        }

                    }
                }).show();
    }

    /**
     * 显示相机相册服务未开启的 dialog
     */
    public static void showCamerAndGalleryDialog(final Context context) {
        // Follows the same flow as showLocServiceDialog but targets this app's details screen, and
        // is shown immediately.
        new AlertDialog.Builder(context)
                .setTitle("手机未开启相机相册服务")
                .setMessage("请在 设置-系统安全-位置信息 (将相机相册服务打开))")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page, where its permissions can be granted,
                        // and falls back to the general settings screen.
                        final Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 弹出界面不兼容的话, 直接进入系统设置
                            intent.setData(null);
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                    }
                }).show();

    }

    /**
     * Probes the camera by opening the default camera and writing its own parameters back to it.
     * Any exception along the way yields false. That includes the NullPointerException when
     * Camera.open() returns null on a device without a back-facing camera. Because the probe
     * really opens the camera, it also returns false while another client holds it.
     */
    public static boolean isCameraEnable() {
        Camera mCamera = null;
        boolean isCanUse = true;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released whenever it was opened, even if the parameter round trip failed,
        // so the probe does not keep it. A release error is only logged and does not change the
        // result.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }


    /**
     * 创建通用确认对话框，未调用show()方法显示
     *
     * @param context   上下文
     * @param title     对话框中间的标题
     * @param content   对话框中间的文本
     * @param onConfirm 确定的回调
     * @param onCancel  取消的回调
     * @return 自定义的对话框
     */
    public static CustomSplitDialog createCommonConfirmDialog(Context context, String title,
                                                              String content, final DialogInterface.OnClickListener onConfirm, final DialogInterface.OnClickListener onCancel) {
        // The title is shown as the middle title, with no top title. Labels and listeners are
        // passed to the builder in swapped order. The builder puts R.string.ok on the negative
        // button with the caller's onConfirm, and R.string.cancel on the positive button with
        // onCancel. Each label therefore still runs its matching callback.
        return createCustomSplitDialog(context, DialogUtil.ICON_DEFAULT, null, content, title, R.string.ok, R.string.cancel, onCancel, onConfirm);
    }

    /**
     * Icon codes read by the builders and by getIconRes. With ICON_DEFAULT the builders call the
     * plain title setter, and any other value goes to the icon variant.
     */
    public static final int ICON_DEFAULT = 0;//默认icon
    public static final int ICON_ERROR = 1;//错误icon
    public static final int ICON_SUCCESS = 2;//成功icon
    public static final int ICON_NONE = -1;//无icon

    /**
     * Two-button builder with literal labels: right_text and onConfirm go to the positive button,
     * and left_text and onCancel go to the negative one. An outside touch cancels the dialog, and
     * the dialog is returned without being shown.
     */
    public static CustomSplitDialog createCustomSplitDialog(Context context, int icicon,
                                                            String title, String content, String middle_title, String left_text, String right_text, final DialogInterface.OnClickListener onConfirm, final DialogInterface.OnClickListener onCancel) {
        CustomSplitDialog alertDialog = new CustomSplitDialog(context, R.style.dialog_untran);
        alertDialog.setContentView(R.layout.dialog_common_custom);
        // Only ICON_DEFAULT takes the plain setTitle. ICON_NONE, ICON_ERROR, ICON_SUCCESS and any
        // other code go through setTitle(title, icicon).
        if (icicon != ICON_DEFAULT) {
            alertDialog.setTitle(title, icicon);
        } else {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessageTitle(middle_title);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(right_text, onConfirm);
        alertDialog.setNegativeButton(left_text, onCancel);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Same steps as the String-label builder, but the labels are string resource ids. The
     * OK/Cancel shorthands below forward here with R.string.ok and R.string.cancel.
     */
    public static CustomSplitDialog createCustomSplitDialog(Context context, int icicon,
                                                            String title, String content, String middle_title, int left_text, int right_text, final DialogInterface.OnClickListener onConfirm, final DialogInterface.OnClickListener onCancel) {

        CustomSplitDialog alertDialog = new CustomSplitDialog(context, R.style.dialog_untran);
        alertDialog.setContentView(R.layout.dialog_common_custom);

        if (icicon != ICON_DEFAULT) {
            alertDialog.setTitle(title, icicon);
        } else {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessageTitle(middle_title);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(right_text, onConfirm);
        alertDialog.setNegativeButton(left_text, onCancel);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Three-button builder that uses the dialog_common_custom2 layout; the three-button builders
     * are the only ones that set a middle button. The right label goes on the positive button, the
     * middle one on the middle button and the left one on the negative button, each with its own
     * listener.
     */
    public static CustomSplitDialog createCustomThressSplitDilaog(Context context, int icicon, String title, String content,
                                                                  String middle_title, int left_text, int right_text, int middle_text,
                                                                  final DialogInterface.OnClickListener onConfirm,
                                                                  final DialogInterface.OnClickListener onMiddle,
                                                                  final DialogInterface.OnClickListener onCancel) {
        CustomSplitDialog alertDialog = new CustomSplitDialog(context, R.style.dialog_untran);
        alertDialog.setContentView(R.layout.dialog_common_custom2);
        if (icicon != ICON_DEFAULT) {
            alertDialog.setTitle(title, icicon);
        } else {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessageTitle(middle_title);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(right_text, onConfirm);
        alertDialog.setMiddleButton(middle_text, onMiddle);
        alertDialog.setNegativeButton(left_text, onCancel);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }


    /**
     * String-label twin of the three-button builder above, with the same order of steps.
     */
    public static CustomSplitDialog createCustomThressSplitDilaog(Context context, int icicon, String title, String content,
                                                                  String middle_title, String left_text, String right_text, String middle_text,
                                                                  final DialogInterface.OnClickListener onConfirm,
                                                                  final DialogInterface.OnClickListener onMiddle,
                                                                  final DialogInterface.OnClickListener onCancel) {
        CustomSplitDialog alertDialog = new CustomSplitDialog(context, R.style.dialog_untran);
        alertDialog.setContentView(R.layout.dialog_common_custom2);
        if (icicon != ICON_DEFAULT) {
            alertDialog.setTitle(title, icicon);
        } else {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessageTitle(middle_title);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(right_text, onConfirm);
        alertDialog.setMiddleButton(middle_text, onMiddle);
        alertDialog.setNegativeButton(left_text, onCancel);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    //自定义中间标题颜色
    public static CustomSplitDialog createTitleColorCustomSplitDialog(Context context, String content,
                                                                      int titleColor, String middle_title, int right_text, int left_text, final DialogInterface.OnClickListener onCancel, final DialogInterface.OnClickListener onConfirm) {

        // Colors the middle title through setMessageIconTitle and sets no top title, so the top
        // area keeps whatever the layout defines. The listener named onCancel is attached to the
        // positive button with right_text, and onConfirm to the negative button with left_text.
        CustomSplitDialog alertDialog = new CustomSplitDialog(context, R.style.dialog_untran);
        alertDialog.setContentView(R.layout.dialog_common_custom);
        alertDialog.setMessageIconTitle(middle_title, titleColor);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(right_text, onCancel);
        alertDialog.setNegativeButton(left_text, onConfirm);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Shows a caller-supplied view through setView instead of a title and message. Both labels are
     * resource ids, and the dialog is returned without being shown.
     */
    public static CustomSplitDialog createCustomSplitDilaog(Context context, View view,
                                                            int left_text, int right_text, final DialogInterface.OnClickListener onConfirm, final DialogInterface.OnClickListener onCancel) {
        CustomSplitDialog alertDialog = new CustomSplitDialog(context, R.style.dialog_untran);
        alertDialog.setContentView(R.layout.dialog_common_custom);
        alertDialog.setView(view);
        alertDialog.setPositiveButton(right_text, onConfirm);
        alertDialog.setNegativeButton(left_text, onCancel);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }


    /**
     * Bare OK/Cancel dialog with the title, message and middle title all null. As in
     * createCommonConfirmDialog, onCancel and onConfirm reach the builder swapped together with
     * the swapped labels, so OK still triggers onConfirm.
     */
    public static CustomSplitDialog createCustomSplitDialog(Context context,
                                                            DialogInterface.OnClickListener onConfirm,
                                                            DialogInterface.OnClickListener onCancel) {
        return createCustomSplitDialog(context, ICON_DEFAULT, null, null, null, R.string.ok, R.string.cancel, onCancel, onConfirm);
    }

    public static CustomSplitDialog createCustomSplitDialog(Context context, String content,
                                                            DialogInterface.OnClickListener onConfirm,
                                                            DialogInterface.OnClickListener onCancel) {
        // Adds only the message text, with the same swapped OK/Cancel pairing as above.
        return createCustomSplitDialog(context, ICON_DEFAULT, null, content, null, R.string.ok, R.string.cancel, onCancel, onConfirm);
    }

    public static CustomSplitDialog createCustomSplitDialog(Context context, String content, String middle_title,
                                                            DialogInterface.OnClickListener onConfirm,
                                                            DialogInterface.OnClickListener onCancel) {
        // Sets the message and the middle title, with the same swapped OK/Cancel pairing.
        return createCustomSplitDialog(context, ICON_DEFAULT, null, content, middle_title, R.string.ok, R.string.cancel, onCancel, onConfirm);
    }

    public static CustomSplitDialog createCustomThreeSplitDialog(Context context, String content, String middle_title,
                                                                 int right_text, int middle, int left_text,
                                                                 DialogInterface.OnClickListener onConfirm,
                                                                 DialogInterface.OnClickListener onMiddle,
                                                                 DialogInterface.OnClickListener onCancel) {
        // Reorders the caller's right, middle and left ids into the builder's left, right and
        // middle positions. The listeners pass through unswapped, so right_text runs onConfirm and
        // left_text runs onCancel.
        return createCustomThressSplitDilaog(context, ICON_DEFAULT, null, content, middle_title, left_text, right_text, middle, onConfirm, onMiddle, onCancel);
    }

    public static CustomSplitDialog createCustomSplitDialog(Context context, String content, String middle_title,
                                                            int right_text, int left_text,
                                                            DialogInterface.OnClickListener onConfirm,
                                                            DialogInterface.OnClickListener onCancel) {
        // Unlike the OK/Cancel shorthands, this one forwards labels and listeners without
        // swapping. right_text goes with onConfirm on the positive button, and left_text with
        // onCancel on the negative one.
        return createCustomSplitDialog(context, ICON_DEFAULT, null, content, middle_title, left_text, right_text, onConfirm, onCancel);
    }

    public static CustomSplitDialog createCustomSplitDialog(Context context, int icicon, String title,
                                                            DialogInterface.OnClickListener onConfirm,
                                                            DialogInterface.OnClickListener onCancel) {
        // Sets a top title with an icon code and OK/Cancel labels, but no message or middle title.
        // It uses the same swapped pairing as the other OK/Cancel shorthands.
        return createCustomSplitDialog(context, icicon, title, null, null, R.string.ok, R.string.cancel, onCancel, onConfirm);
    }


    /**
     * 创建进度条对话框
     *
     * @param messageId 消息显示内容资源ID
     */
    public static CommonProgressDialog showCommonProgressDialog(Context context, int messageId) {
        // The title-bar height is read from the application's resources rather than from the
        // passed context, then handed to CommonProgressDialog. Despite the method name, the dialog
        // is returned without show().
        Resources res = BaseApplication.getContext().getResources();
        int titleBarHight = res.getDimensionPixelSize(R.dimen.custom_title_bar_height);
        CommonProgressDialog dlg = new CommonProgressDialog(context, titleBarHight);
        dlg.setMessage(messageId);
        return dlg;
    }

    /**
     * 创建进度条对话框
     */
    public static CommonProgressDialog showCommonProgressDialog(Context context) {
        // Returns a CommonProgressDialog that is not yet shown, built from the context alone, with
        // no message or title-bar height.
        Resources res = BaseApplication.getContext().getResources();
        res.getDimensionPixelSize(R.dimen.custom_title_bar_height);
        CommonProgressDialog dlg = new CommonProgressDialog(context);
        return dlg;
    }


    /**
     * 创建加载进度条对话框
     */
    public static CommonProgressDialog1 showCommonProgressDialog1(Context context) {
        // Same as the method above, but builds a CommonProgressDialog1.
        Resources res = BaseApplication.getContext().getResources();
        res.getDimensionPixelSize(R.dimen.custom_title_bar_height);
        CommonProgressDialog1 dlg = new CommonProgressDialog1(context);
        return dlg;
    }

    /**
     * 获得指定类型的图标ID
     *
     * @param iconType 图标类型
     * @return 对应的图标资源ID，无图标时为0
     * @see #ICON_NONE
     * @see #ICON_DEFAULT
     * @see #ICON_ERROR
     * @see #ICON_SUCCESS
     */
    public static int getIconRes(int iconType) {
        // Starts from the alert icon, so any code without its own assignment returns
        // R.drawable.common_alert_icon. That covers ICON_ERROR (1) and an unknown code such as 7.
        int iconRes = R.drawable.common_alert_icon;


        switch (iconType) {
            case ICON_NONE:
                // ICON_NONE (-1) maps to 0, which the Javadoc gives as the value for no icon.
                iconRes = 0;

                break;
            case ICON_DEFAULT:
                iconRes = R.drawable.common_alert_icon;

                break;
            case ICON_ERROR:


                break;
            case ICON_SUCCESS:
                // ICON_SUCCESS (2) is the only code mapped to a drawable other than the alert
                // icon.
                iconRes = R.drawable.setting_icons_correct;

                break;
            default:
                break;
        }


        return iconRes;
    }
}
