/*
 * Builds a dialog that stacks a placeholder title, the ad web view, a video view, a play poster
 * and a cancel button in one RelativeLayout, and relays the web view's events to the listeners set
 * on it. show() starts loading the URL and schedules the title to appear after 500 ms. When the
 * page asks to be shown, the title is hidden, the window is made full screen and transparent, the
 * params are passed to the page in its location hash, and the outer callback is told. The URL,
 * params and the three listeners are used without null checks, so they must be set beforehand.
 * Closing by cancel or dismiss stops and destroys the web view.
 */
package me.lorlato.modal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.lorlato.internal.common.BaseDialog;
import me.lorlato.internal.common.WebViewError;
import me.lorlato.sdk.AdInfo;
import me.lorlato.sdk.AdListener;

final class ModalDialog extends BaseDialog {
  ModalCallback callback;
  ModalTitle content;
  private ImageButton cancelButton;
  private RelativeLayout layout;
  AdWebView adWebView;
  boolean armed;
  public HashMap<String, String> params;

  ImageView poster;
  private String url;

  Handler handler;
  VisibilityListener visibilityHandler;
  ErrorListener errorHandler;

  public ModalDialog(Context context) {
    super(context);
    Context ctx = getContext();
    handler = new Handler();

    Resources r = ctx.getResources();

    int playImgID = r.getIdentifier("kp_play_video", "drawable", ctx.getPackageName());
    int cancelImgID = r.getIdentifier("kp_cancel_video", "drawable", ctx.getPackageName());

    if (playImgID <= 0 || cancelImgID <= 0) {
      Log.w("AdSDK", "Unable to find kp_play_video.png or kp_cancel_video in drawable-*");
    }

    poster = new ImageView(ctx);
    cancelButton = new ImageButton(ctx);

    poster.setImageResource(playImgID);
    cancelButton.setImageResource(cancelImgID);

    layout = new RelativeLayout(ctx);

    content = new ModalTitle(ctx);
    // video is created by its field initializer, which Java runs right after super(context), so it
    // already exists here even though it is declared further down.
    adWebView = new AdWebView(ctx, video, cancelButton);
    // The fixed id lets the cancel button's ABOVE rule below refer to the video view.
    video.setId(5);

    // Later children draw over earlier ones, so the stack from bottom to top is title, web view,
    // video, poster and cancel button.
    layout.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {{
      addRule(RelativeLayout.CENTER_IN_PARENT);
    }});

    layout.addView(adWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    layout.addView(video, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {{
      addRule(RelativeLayout.CENTER_IN_PARENT);
    }});

    layout.addView(poster, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {{
      addRule(RelativeLayout.CENTER_IN_PARENT);
    }});

    layout.addView(cancelButton, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {{
      addRule(RelativeLayout.ABOVE, video.getId());
    }});
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Context context = getContext();
    // getIdentifier returns 0 when the app defines no id named modal, and then the layout keeps no
    // id.
    int id = context.getResources().getIdentifier("modal", "id", context.getPackageName());
    if (id != 0) {
      layout.setId(id);
    }

    // All children start hidden. The title appears through showRunnable, the web view only through
    // onShow, and the video parts only when a video link plays.
    video.setVisibility(View.INVISIBLE);
    poster.setVisibility(View.INVISIBLE);
    cancelButton.setVisibility(View.INVISIBLE);
    content.setVisibility(View.INVISIBLE);
    content.setOnClickListener(clickListener);
    adWebView.setVisibility(View.INVISIBLE);
    adWebView.setVisibilityListener(new VisibilityListener() {
      @Override
      public void onVisibilityChange(boolean visible) {
        visibilityHandler.onVisibilityChange(visible);
      }
    });

    adWebView.setModalCallback(new ModalCallback() {
      @Override
      public void onShow() {
        // Removing the queued title keeps it from popping up over an ad that showed within the 500
        // ms.
        handler.removeCallbacks(showRunnable);
        content.setVisibility(View.GONE);
        adWebView.setVisibility(View.VISIBLE);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // fullscreen TRANSPARENT
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);

        // Example: params {a=1, b=x y} give "&a=1&b=x+y" and the hash "#show&a=1&b=x+y". HashMap
        // gives no key order, and an empty map leaves just "#show".
        String encodedParams = "";
        if(params.size() > 0) {
          List<String> pairs = new LinkedList<String>();
          for (String key : params.keySet()) {
            try {
              pairs.add(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException uee) {
            }
          }
          encodedParams = "&" + android.text.TextUtils.join("&", pairs);
        }

        // Before KitKat the script runs as a javascript: URL through the one-argument loadUrl,
        // which leaves the web view's load flags as they are, so it does not re-arm show.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
          adWebView.loadUrl("javascript:window.location.hash=\"#show" + encodedParams + "\";");
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
          try {
            // evaluateJavascript exists from API 19. An IllegalStateException from it is
            // swallowed, so the outer callback below is still told.
            adWebView.evaluateJavascript("javascript:window.location.hash=\"#show" + encodedParams + "\";", null);
          } catch (IllegalStateException ex) {
          }
        }
        callback.onShow();
      }

      @Override
      public void onPause() {
        handler.removeCallbacks(showRunnable);
        callback.onPause();
      }

      @Override
      public void onDismiss() {
        // dismiss destroys the web view before the outer callback runs.
        dismiss();
        callback.onDismiss();
      }
    });
    adWebView.setErrorListener(new ErrorListener() {
      @Override
      public void onError(WebViewError webViewError) {
        errorHandler.onError(webViewError);
      }
    });
    setContentView(layout);
  }

  public final void setTitle(String title) {
    content.setTitle(title);
  }

  public final void setMessage(String message) {
    content.setMessage(message);
  }

  public final void setUrl(String writeYourOwn) {
    url = writeYourOwn;
  }

  public final void setVisibilityListener(VisibilityListener visibilityListener) {
    visibilityHandler = visibilityListener;
  }

  public final void setModalCallback(ModalCallback callback) {
    this.callback = callback;
  }

  public final void setErrorListener(ErrorListener errorListener) {
    errorHandler = errorListener;
  }

  public final void setAdListener(AdListener adListener) {
    adWebView.setAdListener(adListener);
  }

  public final void setAdInfo(AdInfo adInfo) {
    adWebView.setAdInfo(adInfo);
  }

  Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      content.setVisibility(View.VISIBLE);
    }
  };

  @Override
  public final void show() {
    // Every show starts with the title unarmed, so the first tap only arms it.
    armed = false;
    adWebView.loadUrl(url);
    // The title is a fallback, for example when the page is slow or fails. It appears after 500 ms
    // unless onShow, onPause, cancel or dismiss removes it first.
    handler.postDelayed(showRunnable, 500);
    super.show();
  }

  @Override
  public final void cancel() {
    // Both timers are removed so neither touches views after the dialog closes; stopLoading also
    // drops the web view's queued hide.
    handler.removeCallbacks(showRunnable);
    handler.removeCallbacks(autoHideRunnable);
    try {
      adWebView.stopLoading();
    } catch (NullPointerException e) {
    }
    // The web view is detached from the layout before destroy; dismiss repeats the same teardown.
    ViewGroup parent = ((ViewGroup) this.adWebView.getParent());
    if (parent != null) parent.removeView(this.adWebView);
    this.adWebView.destroy();
    super.cancel();
  }

  @Override
  public final void dismiss() {
    handler.removeCallbacks(showRunnable);
    handler.removeCallbacks(autoHideRunnable);
    try {
      adWebView.stopLoading();
    } catch (NullPointerException e) {
    }
    ViewGroup parent = ((ViewGroup) this.adWebView.getParent());
    if (parent != null) parent.removeView(this.adWebView);
    this.adWebView.destroy();
    super.dismiss();
  }

  /**
   * Runs 3 s after a first tap. It clears armed, so the next tap arms the title again instead of
   * cancelling.
   */
  Runnable autoHideRunnable = new Runnable() {
    @Override
    public void run() {
      armed = false;
      ModalTitle.setArmed(content, false);
    }
  };

  /**
   * Created by a field initializer, which can call getContext() because the dialog's superclass
   * constructor has already run.
   */
  private VideoView video = new VideoView(getContext()) {
    @Override
    public boolean canSeekForward() {
      return false;
    }

    @Override
    public boolean canSeekBackward() {
      return true;
    }

    @Override
    public boolean canPause() {
      return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // A press while playing pauses the video and flashes the poster, fading it out over 2000 ms
      // and then removing it. A press while paused hides the poster and resumes from the current
      // position. Every touch is consumed.
      if (event.getAction() == MotionEvent.ACTION_DOWN && isPlaying()) {
        poster.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(2000);
        fade.setRepeatCount(0);
        fade.setRepeatMode(Animation.REVERSE);
        fade.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            poster.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
        poster.startAnimation(fade);
        pause();
      } else if (!isPlaying() && event.getAction() == MotionEvent.ACTION_DOWN) {
        poster.setVisibility(View.GONE);
        seekTo(getCurrentPosition());
        start();
      }
      return true;
    }
  };
  // A second tap within three seconds cancels the dialog.
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // ModalTitle.setArmed is told both ways, here and in autoHideRunnable, so the title follows
      // the armed flag.
      if (armed) {
        cancel();
      } else {
        armed = true;
        ModalTitle.setArmed(content, true);
        handler.postDelayed(autoHideRunnable, 3000);
      }
    }
  };

  @Override
  public final void onBackPressed() {
    // Back while the video plays returns to the page instead of closing. The page gets the
    // position and length in whole seconds: 12500 ms of 60000 ms gives the hash
    // "#current_time=12,60".
    if (video.isPlaying()) {
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
        adWebView.loadUrl("javascript:window.location.hash=\"#current_time=" + (video.getCurrentPosition() / 1000) + "," + (video.getDuration() / 1000) + "\";");
      } else {
        adWebView.evaluateJavascript("javascript:window.location.hash=\"#current_time=" + (video.getCurrentPosition() / 1000) + "," + (video.getDuration() / 1000) + "\";", null);
      }

      video.setVisibility(View.GONE);
      ((RelativeLayout) adWebView.getParent()).setBackgroundColor(Color.TRANSPARENT);
      adWebView.setVisibility(View.VISIBLE);
      cancelButton.setVisibility(View.GONE);

      if (adWebView.getAdInfo() != null) {
        adWebView.getAdInfo();
      }
    } else {
      // With no video playing, back goes to the superclass handling; once the page has been shown,
      // onShow has made the dialog cancelable.
      super.onBackPressed();
    }
  }
}
