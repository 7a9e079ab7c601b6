/*
 * Finds the comment panel's child views inside an inflated root view by resource id, stores them
 * in the fragment's fields, and routes clicks on eight of them to the fragment's single
 * onViewClicked handler. The constructor is the binding step and unbind is its one-time teardown:
 * unbind clears the fragment's fields and then removes the listeners. Each clickable view is also
 * kept in a private field here. unbind needs that view itself to detach its listener, and by then
 * the fragment's matching field has already been set to null.
 */
package com.jalrolix.mocha.module.livestream.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.TagTextView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;
import com.jalrolix.mocha.ui.roundview.RoundRelativeLayout;
import com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView;

/**
 * One binder belongs to one fragment instance. target is non-null from construction until unbind,
 * and its null value is how a repeated unbind is detected.
 */
public class CommentLiveStreamFragment_ViewBinding implements Unbinder {
  private CommentLiveStreamFragment target;

  /**
   * This field and the seven below each hold one of the clickable views, the same object the
   * fragment's field points to. They are kept only so unbind can still reach the views after it
   * has nulled the fragment's fields.
   */
  private View viewAvatarClickTarget;

  private View ivLikeView;

  private View ivShareView;

  private View btnSendView;

  private View viewUnreadMsgView;

  private View spaceFakeView;

  private View btnCloseView;

  private View viewAvatarCommentView;

  /**
   * Every findRequired call throws an exception naming the quoted field when its id is missing
   * from source. castView also throws when the view is not of the expected class. So a layout
   * lacking any of these ids fails here rather than later through a null field.
   */
  @UiThread
  public CommentLiveStreamFragment_ViewBinding(CommentLiveStreamFragment target, View source) {
    this.target = target;

    // view is reused for each clickable view. It is found untyped, cast into the fragment's field,
    // saved in this binder's field for unbind, and then given its listener.
    View view;
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rvMessage, "field 'rvMessage'", RecyclerView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tvAvatar, "field 'tvAvatar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewAvatar, "field 'viewAvatar' and method 'onViewClicked'");
    target.viewAvatar = Utils.castView(view, R.id.viewAvatar, "field 'viewAvatar'", FrameLayout.class);
    viewAvatarClickTarget = view;
    // All eight listeners pass the clicked view to the same onViewClicked, so the fragment tells
    // the controls apart by that view. The debouncing base class ignores further clicks until the
    // reset it posts to the main thread after a handled click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", TagsCompletionView.class);
    view = Utils.findRequiredView(source, R.id.ivLike, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.ivLike, "field 'ivLike'", ImageView.class);
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", ImageView.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layoutComment is bound as a plain View with no type check, as are rootView,
    // layoutReplyComment and viewWarningSpam below.
    target.layoutComment = Utils.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
    target.viewComment = Utils.findRequiredViewAsType(source, R.id.viewComment, "field 'viewComment'", RoundRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.viewUnreadMsg, "field 'viewUnreadMsg' and method 'onViewClicked'");
    target.viewUnreadMsg = Utils.castView(view, R.id.viewUnreadMsg, "field 'viewUnreadMsg'", RoundLinearLayout.class);
    viewUnreadMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.spaceFake, "field 'spaceFake' and method 'onViewClicked'");
    target.spaceFake = Utils.castView(view, R.id.spaceFake, "field 'spaceFake'", RelativeLayout.class);
    spaceFakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.layoutReplyComment = Utils.findRequiredView(source, R.id.layout_reply_comment, "field 'layoutReplyComment'");
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewAvatarComment, "field 'viewAvatarComment' and method 'onViewClicked'");
    // Unlike the other clickable views, viewAvatarComment skips castView, so the fragment's field
    // receives the untyped View.
    target.viewAvatarComment = view;
    viewAvatarCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAvatarComment = Utils.findRequiredViewAsType(source, R.id.ivAvatarComment, "field 'ivAvatarComment'", CircleImageView.class);
    target.tvAvatarComment = Utils.findRequiredViewAsType(source, R.id.tvAvatarComment, "field 'tvAvatarComment'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvNumberLike = Utils.findRequiredViewAsType(source, R.id.tvNumberLike, "field 'tvNumberLike'", TextView.class);
    target.ivLikeCmt = Utils.findRequiredViewAsType(source, R.id.ivLikeCmt, "field 'ivLikeCmt'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TagTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tvReply, "field 'tvReply'", TextView.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.tvDot, "field 'tvDot'", TextView.class);
    target.rvCommentLevel2 = Utils.findRequiredViewAsType(source, R.id.rvCommentLevel2, "field 'rvCommentLevel2'", RecyclerView.class);
    // Here and on the next line the layout id differs from the field name. The quoted text uses
    // the field name so a failure message points at the fragment's field.
    target.viewWarningSpam = Utils.findRequiredView(source, R.id.layout_warning_spam, "field 'viewWarningSpam'");
    target.tvMsgSpam = Utils.findRequiredViewAsType(source, R.id.tv_warning_spam, "field 'tvMsgSpam'", TextView.class);
  }

  /**
   * Reading target into a local and nulling the field before any other work makes a second call
   * throw at the check, instead of nulling fields and removing listeners again.
   */
  @Override
  public void unbind() {
    CommentLiveStreamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the fragment no longer references the bound view hierarchy after
    // unbind.
    target.rvMessage = null;
    target.ivAvatar = null;
    target.tvAvatar = null;
    target.viewAvatar = null;
    target.etComment = null;
    target.ivLike = null;
    target.ivShare = null;
    target.btnSend = null;
    target.layoutComment = null;
    target.viewComment = null;
    target.viewUnreadMsg = null;
    target.spaceFake = null;
    target.rootView = null;
    target.layoutReplyComment = null;
    target.btnClose = null;
    target.tvTitle = null;
    target.viewAvatarComment = null;
    target.ivAvatarComment = null;
    target.tvAvatarComment = null;
    target.tvName = null;
    target.tvNumberLike = null;
    target.ivLikeCmt = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvReply = null;
    target.tvDot = null;
    target.rvCommentLevel2 = null;
    target.viewWarningSpam = null;
    target.tvMsgSpam = null;

    // Each anonymous listener captures the fragment, so clearing the listeners drops the views'
    // path back to it. The saved fields are used because the fragment's own fields were nulled
    // above.
    viewAvatarClickTarget.setOnClickListener(null);
    viewAvatarClickTarget = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    viewUnreadMsgView.setOnClickListener(null);
    viewUnreadMsgView = null;
    spaceFakeView.setOnClickListener(null);
    spaceFakeView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    viewAvatarCommentView.setOnClickListener(null);
    viewAvatarCommentView = null;
  }
}
