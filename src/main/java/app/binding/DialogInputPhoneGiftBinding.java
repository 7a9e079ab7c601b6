/*
 * Gives typed access to the dialog_input_phone_gift layout, whose root is a CardView. inflate
 * creates the tree and passes the root to bind, which resolves each required child by id into a
 * final field. A binding exists only when every lookup succeeds; the first id not found ends the
 * search and is reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;
import com.jalrolix.mocha.ui.textview.TextDrawableView;

public final class DialogInputPhoneGiftBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final EditText otpInput;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final AppCompatImageView selectContactImage;

  /**
   * Declared as plain View, so whatever widget class sits at lineHorizontalTwo binds without a
   * narrower type check; the same holds for verticalLine.
   */
  @NonNull
  public final View horizontalLineTwo;

  @NonNull
  public final View verticalLine;

  @NonNull
  public final RoundLinearLayout inputLayout;

  @NonNull
  public final TextDrawableView contentText;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatTextView title;

  private DialogInputPhoneGiftBinding(@NonNull CardView rootView, @NonNull TextView btnClose,
      @NonNull TextView btnOk, @NonNull EditText otpInput, @NonNull AppCompatImageView closeImage,
      @NonNull AppCompatImageView selectContactImage, @NonNull View horizontalLineTwo,
      @NonNull View verticalLine, @NonNull RoundLinearLayout inputLayout,
      @NonNull TextDrawableView contentText, @NonNull AppCompatTextView errorText,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.otpInput = otpInput;
    this.closeImage = closeImage;
    this.selectContactImage = selectContactImage;
    this.horizontalLineTwo = horizontalLineTwo;
    this.verticalLine = verticalLine;
    this.inputLayout = inputLayout;
    this.contentText = contentText;
    this.errorText = errorText;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputPhoneGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater drops the layout_ attributes of the root element, so the
    // caller's later addView decides the root's params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputPhoneGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps layout params built for
    // the parent while leaving attachment to the flag. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_input_phone_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputPhoneGiftBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a single exit: any null lookup breaks to the code after it, with
    // id still set to the view that was not found.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // Field names differ from ids here (otpInput reads edtOtp, title reads txtTitle), so
      // searches in the layout must use the id, not the field name.
      id = R.id.edtOtp;
      // findChildViewById returns its generic type unchecked. If the view at edtOtp is not an
      // EditText, the assignment throws ClassCastException rather than taking the null path.
      EditText otpInput = ViewBindings.findChildViewById(rootView, id);
      if (otpInput == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.iv_select_contact;
      AppCompatImageView selectContactImage = ViewBindings.findChildViewById(rootView, id);
      if (selectContactImage == null) {
        break missingId;
      }

      id = R.id.lineHorizontalTwo;
      View horizontalLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLineTwo == null) {
        break missingId;
      }

      id = R.id.lineVertical;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      id = R.id.ll_input;
      RoundLinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextDrawableView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. btnClose and btnOk, closeImage and
      // selectContactImage, and errorText and title share types, so a swap would still compile.
      return new DialogInputPhoneGiftBinding((CardView) rootView, btnClose, btnOk, otpInput,
          closeImage, selectContactImage, horizontalLineTwo, verticalLine, inputLayout, contentText,
          errorText, title);
    }
    // Only the id that broke the block is named. For example, if both iv_close and tv_error are
    // absent, the message mentions iv_close, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
