package com.zenralix.youtunes.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame layout that shows either its own children (the content) or one of the loading, empty and
 * error states over their place. The state views are made on first use: the loading state is an
 * MKLoader, the empty state a text (or the layout given to setEmpty, whose R.id.empty_text gets
 * the empty text) and the error state the common_load_error layout, or a layout given to
 * showError. A click on the common error view goes to the retry listener.
 */
public class LoadingLayout extends FrameLayout {

  public enum LoadingDirection {
    TOP, CENTER
  }

  private static final int CONTENT = 0;
  private static final int LOADING = 1;
  private static final int EMPTY = 2;
  private static final int ERROR = 3;

  private int state = CONTENT;
  private LoadingDirection loadingDirection = LoadingDirection.CENTER;
  private List<View> contentViews;
  private View loadingView;
  private View emptyView;
  private View errorView;
  private View customView;
  private CharSequence emptyText;
  private CharSequence errorText;
  private View.OnClickListener retryListener;

  public LoadingLayout(Context context) {
    super(context);
  }

  public LoadingLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    contentViews = new ArrayList<>(getChildCount());
    for (int i = 0; i < getChildCount(); i++) {
      contentViews.add(getChildAt(i));
    }
  }

  public void showContent() {
    show(CONTENT, null);
  }

  public void showLoading() {
    if (loadingView == null) {
      MKLoader loader = new MKLoader(getContext());
      loader.setColor(getResources().getColor(R.color.colorPrimaryPink));
      loadingView = loader;
      addView(loadingView);
    }
    LayoutParams params = (LayoutParams) loadingView.getLayoutParams();
    params.width = LayoutParams.WRAP_CONTENT;
    params.height = LayoutParams.WRAP_CONTENT;
    params.gravity = loadingDirection == LoadingDirection.TOP
        ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
    loadingView.setLayoutParams(params);
    show(LOADING, loadingView);
  }

  public void showLoading(LoadingDirection loadingDirection) {
    setLoadingDirection(loadingDirection);
    showLoading();
  }

  public void setLoadingDirection(LoadingDirection loadingDirection) {
    this.loadingDirection = loadingDirection;
  }

  public void showEmpty() {
    if (emptyView == null) {
      TextView textView = new TextView(getContext());
      textView.setId(R.id.empty_text);
      textView.setGravity(Gravity.CENTER);
      textView.setTextColor(getResources().getColor(R.color.black_alpha_66));
      setEmptyView(textView);
    }
    if (emptyText != null) {
      TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
      if (textView != null) {
        textView.setText(emptyText);
      }
    }
    show(EMPTY, emptyView);
  }

  /**
   * Replaces the empty view with the layout and returns the inflated view.
   */
  public View setEmpty(int layoutId) {
    setEmptyView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    return emptyView;
  }

  private void setEmptyView(View view) {
    if (emptyView != null) {
      removeView(emptyView);
    }
    emptyView = view;
    emptyView.setVisibility(GONE);
    addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
  }

  public void setEmptyText(CharSequence emptyText) {
    this.emptyText = emptyText;
  }

  public void showError() {
    if (errorView == null) {
      errorView = LayoutInflater.from(getContext()).inflate(R.layout.common_load_error, this, false);
      ((LayoutParams) errorView.getLayoutParams()).gravity = Gravity.CENTER;
      errorView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (retryListener != null) {
            retryListener.onClick(v);
          }
        }
      });
      addView(errorView);
    }
    if (errorText != null) {
      TextView textView = findTextView(errorView);
      if (textView != null) {
        textView.setText(errorText);
      }
    }
    show(ERROR, errorView);
  }

  public void showError(View.OnClickListener retryListener) {
    setRetryListener(retryListener);
    showError();
  }

  /**
   * Shows the layout, inflated anew, in the error state, for example the no-network reminder.
   */
  public void showError(int layoutId) {
    if (customView != null) {
      removeView(customView);
    }
    customView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    addView(customView);
    show(ERROR, customView);
  }

  public void setErrorText(CharSequence errorText) {
    this.errorText = errorText;
  }

  public void setRetryListener(View.OnClickListener retryListener) {
    this.retryListener = retryListener;
  }

  public boolean isLoading() {
    return state == LOADING;
  }

  public boolean isError() {
    return state == ERROR;
  }

  /**
   * Makes visible the content (stateView null) or the one state view, and hides the rest.
   */
  private void show(int state, View stateView) {
    this.state = state;
    if (contentViews != null) {
      for (View view : contentViews) {
        view.setVisibility(stateView == null ? VISIBLE : GONE);
      }
    }
    View[] stateViews = {loadingView, emptyView, errorView, customView};
    for (View view : stateViews) {
      if (view != null) {
        view.setVisibility(view == stateView ? VISIBLE : GONE);
      }
    }
  }

  private static TextView findTextView(View view) {
    if (view instanceof TextView) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView textView = findTextView(group.getChildAt(i));
        if (textView != null) {
          return textView;
        }
      }
    }
    return null;
  }
}
