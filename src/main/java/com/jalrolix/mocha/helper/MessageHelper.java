/*
 * Static helpers for chat messages. They decide which long-press menu actions a message offers,
 * bind the quoted-reply views, and open or download attached files and videos. They also turn
 * share intents (vCard, images, text) into draft ChatMessage objects, and scale, rotate and
 * re-encode images before sending. getMessageMenuItems calls the private predicates isRecallable,
 * canSendAsSms, canPinMessage, canForward and canForwardBlocked, and returns TextSpan entries
 * tagged with numeric action codes. Both scaleAndSave variants follow the same sequence:
 * bounds-only decode, EXIF check, sampled decode through calculateInSampleSize, redraw, rotate,
 * then JPEG write. Link previews start in checkUrlMetaData, which hands the first URL to
 * fetchMetaDataFromServer; results are written back onto the passed ChatMessage or ReplyMessage
 * rather than held here.
 */
package com.jalrolix.mocha.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.plattysoft.leonids.ParticleSystem;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.VideoMochaActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.common.utils.FileIconHelper;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;

import enums.MessageEnums;
import hashing.HashUtil;
import app.callback2.AdvertiseData;
import bonuspoint.IncomingMessageEvent;
import app.message.ReplyMessage;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * Every member shown is static, and the class is abstract, so it is used only through its static
 * methods and never instantiated directly.
 */
public abstract class MessageHelper {

    private static final String TAG = "MessageHelper";

    /**
     * Recall is allowed only for messages this user sent, in a thread type other than 2, 3 or 4,
     * with a chat mode other than 2. The type must not be restore and must be one of the eight
     * listed content types, and the status must be 1, 2, 3 or 8. Each guard before the final
     * expression is an early false, so a new exclusion belongs up there.
     */
    private static boolean isRecallable(ChatMessage message, int threadType) {
        if (message.getMessageType() == MessageEnums.MessageType.restore) {
            return false;
        }
        if (threadType == 2
                || threadType == 3
                || threadType == 4) {
            return false;
        }
        if (message.getChatMode() == 2) {
            return false;
        }
        if (message.getDirection() != MessageEnums.MessageDirection.send) {
            return false;
        }
        return (message.getMessageType() == MessageEnums.MessageType.text
                || message.getMessageType() == MessageEnums.MessageType.shareContact
                || message.getMessageType() == MessageEnums.MessageType.voiceSticker
                || message.getMessageType() == MessageEnums.MessageType.shareLocation
                || message.getMessageType() == MessageEnums.MessageType.image
                || message.getMessageType() == MessageEnums.MessageType.shareVideo
                || message.getMessageType() == MessageEnums.MessageType.voicemail
                || message.getMessageType() == MessageEnums.MessageType.file)
                && (message.getStatus() == 1
                    || message.getStatus() == 3
                    || message.getStatus() == 8
                    || message.getStatus() == 2);
    }

    /**
     * SMS resend is offered only in thread type 0, for text or voice sticker messages with status
     * 1, 2, 3 or 6, when the thread has not disabled SMS out and the chat mode is not 2.
     * getMessageMenuItems additionally requires send direction and a non-forward context before
     * calling this.
     */
    private static boolean canSendAsSms(ChatMessage message, ChatThread chatThread, int threadType) {
        if (message.getMessageType() == MessageEnums.MessageType.restore) {
            return false;
        }
        if(chatThread.isSmsOutDisabled()){
            return false;
        }
        if (threadType != 0) {
            return false;
        }
        if (message.getChatMode() == 2) {
            return false;
        }
        return (message.getMessageType() == MessageEnums.MessageType.text || message.getMessageType() == MessageEnums.MessageType.voiceSticker)
                && (message.getStatus() == 3
                || message.getStatus() == 1
                || message.getStatus() == 6
                || message.getStatus() == 2);
    }

    /**
     * Only the message type and thread type decide this: text messages in thread type 1 can be
     * pinned, nothing else.
     */
    private static boolean canPinMessage(ChatMessage message, ChatThread chatThread, int threadType) {
        return message.getMessageType() == MessageEnums.MessageType.text && threadType == 1;
    }

    /**
     * Shows a reply thumbnail by trying the reply's local file first and, if Glide fails to load
     * it, retrying from the remote image domain. Both attempts use the same placeholder, error
     * image, size override and fitCenter, so the caller sees one consistent appearance.
     */
    private static void loadThumbReplyImage(ApplicationController app, ReplyMessage replyMessage, int desiredWidth, int desiredHeight, ImageView imageView) {
        Logger.logVerbose(TAG, "loadThumbReplyImage: " + replyMessage.toString());
        String imagePath = "file://" + replyMessage.getFilePath();
        if (new File(replyMessage.getFilePath()).exists()) {
            imagePath = replyMessage.getFilePath();
        } else  if(new File("file://" + replyMessage.getFilePath()).exists()){
            imagePath = "file://" + replyMessage.getFilePath();
        }
        Glide.with(app)
                .load(Uri.fromFile(new File(imagePath)))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_images_default)
                        .error(R.drawable.ic_images_default)
                        .override(desiredWidth, desiredHeight)
                        .fitCenter())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        Logger.logVerbose(TAG, "loadThumbReplyImage ảnh đã bị xóa, load online");
                        // The remote URL is the domain from WebHelper with the reply's stored file
                        // path appended unchanged, e.g. domain + "/a/b.jpg". This second request
                        // loads directly into the view, so its own failure just shows the error
                        // drawable.
                        Glide.with(app)
                                .load(WebHelper.getInstance(app).getDomainImageV1() + replyMessage.getFilePath())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_images_default)
                                        .error(R.drawable.ic_images_default)
                                        .override(desiredWidth, desiredHeight)
                                        .fitCenter())
                                .into(imageView);
                    }
                });
    }

    private static void openFileWithIntent(final ChatMessage message, final BaseSlidingFragmentActivity activity, final String filePath, final boolean isImage, final String fileName) {
        if (TextUtils.isEmpty(filePath)) {
            // Below Android 13 (TIRAMISU) downloading needs WRITE_EXTERNAL_STORAGE. Without it,
            // the permission request with code 17 is shown and no download happens until the user
            // retries. From 13 on, the download starts directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (!PermissionHelper.isPermissionGranted(ApplicationController.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionHelper.requestPermissionWithRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 17);
                } else {
                    ApplicationController.getInstance().getMochaBusiness();
                    ApplicationController.getInstance().getMochaBusiness().downloadMessageFile(message);
                }
            } else {
                ApplicationController.getInstance().getMochaBusiness();
                ApplicationController.getInstance().getMochaBusiness().downloadMessageFile(message);
            }
        } else {
            try {
                // Very short paths (under three characters) are rejected with a generic error
                // toast before any intent is built.
                if (filePath == null || filePath.length() < 3) {
                    Logger.logInfo(TAG, "filePath error" + filePath);
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                    return;
                }
                Intent newIntent = new Intent();
                Uri uripath = FileUtils2.getUriFromFile((ApplicationController) activity.getApplicationContext(), new File(filePath));
                if (isImage) {
                    newIntent.setAction(Intent.ACTION_VIEW);
                    newIntent.setDataAndType(uripath, "image/*");
                } else {
                    // The extension is compared against lowercase literals, e.g. "plan.xlsx" gives
                    // the spreadsheet MIME type. Any extension not listed, including none, is
                    // offered to viewers as text/plain.
                    newIntent = new Intent(Intent.ACTION_VIEW);
                    String extension = fileName;
                    extension = FileUtils2.getFileExtension(extension);
                    if ("doc".equals(extension)) {
                        newIntent.setDataAndType(uripath, "application/msword");
                    } else if ("docx".equals(extension)) {
                        newIntent.setDataAndType(uripath, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                    } else if ("xls".equals(extension)) {
                        newIntent.setDataAndType(uripath, "application/vnd.ms-excel");
                    } else if ("xlsx".equals(extension)) {
                        newIntent.setDataAndType(uripath, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    } else if ("ppt".equals(extension)) {
                        newIntent.setDataAndType(uripath, "application/vnd.ms-powerpoint");
                    } else if ("pptx".equals(extension)) {
                        newIntent.setDataAndType(uripath, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                    } else if ("pdf".equals(extension)) {
                        newIntent.setDataAndType(uripath, "application/pdf");
                    } else {
                        newIntent.setDataAndType(uripath, "text/plain");
                    }
                }
                // The read-URI grant lets the receiving viewer open the Uri built above. It is
                // added only when DeviceHelper reports it is needed.
                if (DeviceHelper.needGrantUriPermission()) {
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // With FLAG_ACTIVITY_NO_HISTORY the viewer is not kept on the back stack once the
                // user leaves it.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(newIntent);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
                activity.showToastResAsync(R.string.e666_not_support_function);
            }
        }
    }

    /**
     * Stores the image's width/height ratio on the message as a string with at most two decimals,
     * based on how the image appears after its EXIF orientation is applied. An unreadable EXIF
     * block stores "1".
     */
    public static void updateImageRatio(ChatMessage message, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth/outHeight without allocating pixel memory, so large
        // photos are cheap to measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // dimensions start swapped; they are swapped back unless the image is rotated by 90 or 270 degrees
        int actualHeight = options.outWidth;
        int actualWidth = options.outHeight;
        int orientation = 0;
        try {
            ExifInterface ei = new ExifInterface(path);

            // Images without an orientation tag get ORIENTATION_UNDEFINED and fall into the final
            // else branch, which restores the stored width and height.
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Logger.logDebug("EXIF", "Exif: " + orientation);

            // The 90 and 270 branches only log, keeping the swapped values. For a stored 4000x3000
            // photo tagged ROTATE_90, width becomes 3000 and height 4000, giving ratio 0.75.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                Logger.logDebug("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                int temp = actualWidth;
                actualWidth = actualHeight;
                actualHeight = temp;
                Logger.logDebug("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                Logger.logDebug("EXIF", "Exif: " + orientation);
            } else {
                int temp = actualWidth;
                actualWidth = actualHeight;
                actualHeight = temp;
            }
            // Example: a 4000x3000 photo with no rotation gives 4000/3000 = 1.333, formatted as
            // "1.33"; a 1.5 ratio becomes "1.5" because "#.##" drops trailing zeros.
            float ratio = (float) actualWidth / actualHeight;
            DecimalFormat df = new DecimalFormat("#.##");
            // DecimalFormat uses the default locale, which may write a comma decimal separator;
            // replacing it keeps the stored value like "1.33" rather than "1,33".
            String ratioStr = df.format(ratio).replace(",", ".");

            Logger.logDebug(TAG, " resize actualHeight = " + actualHeight + " , actualWidth = " + actualWidth + " ratio: " + ratioStr);
            message.setImageRatio(ratioStr);
        } catch (IOException e) {
            Logger.logErrorWithThrowable(TAG, "IOException", e);
            message.setImageRatio(String.valueOf(1));
        }
    }

    /**
     * Plays a burst of small copies of drawable resource id anchored on view. The image is scaled
     * to a square whose side is the margin_more_content_15 dimension.
     */
    public static void showParticleEffect(BaseSlidingFragmentActivity activity, View view, int id) {
        int sizeDefault = activity.getResources().getDimensionPixelOffset(R.dimen.margin_more_content_15);
        // The cast requires the resource to be bitmap-backed; a vector or shape drawable here
        // would throw ClassCastException.
        Bitmap b = ((BitmapDrawable) activity.getResources().getDrawable(id)).getBitmap();
        Drawable drawable = new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(b, sizeDefault, sizeDefault, true));
        // In the Leonids ParticleSystem constructor, 20 is the maximum particle count and 500 the
        // particle lifetime in milliseconds.
        ParticleSystem particleSystem = new ParticleSystem(activity, 20, drawable, 500);
        particleSystem.o(0.1f, 0.25f).l(view, 20);
    }

    /**
     * Removes every character that is not an ASCII digit, or also '+' when allowPlusSign is true.
     * Example: "+1 (555) 0100" with allowPlusSign gives "+15550100".
     */
    private static String filterDigits(String number, boolean allowPlusSign) {
        StringBuilder sb = new StringBuilder(number);
        String patternNumber = "0123456789";
        if (allowPlusSign) {
            patternNumber += "+";
        }
        // Walking from the end means deleting a character never shifts the indices that are still
        // to be visited.
        for (int i = sb.length() - 1; i >= 0; i--) {
            if (!patternNumber.contains(sb.substring(i, i + 1))) {
                sb.deleteCharAt(i);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the power-free downsample factor for BitmapFactory from the bounds already in
     * options. It returns 1 when either requested side is zero or negative, or when the image
     * already fits inside reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            // Each ratio is rounded, and the smaller one is taken so the result stays at least the
            // requested size on one side. Example: 4000x3000 into 1000x1000 gives height 3, width
            // 4, so 3 is chosen.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory, so we should
            // be more aggressive with sample down the image (=larger inSampleSize)

            final float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // The loop keeps raising the factor while the sampled pixel count exceeds twice the
            // requested area. Example: a panorama of 8000x1000 into 1000x1000 starts at 1
            // (8,000,000 > 2,000,000), then at 2 gives 8,000,000/4 = 2,000,000, which stops it at
            // 2.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Two-pass decode into a square bound of requestSize. The first pass reads only dimensions,
     * and the second decodes sampled pixels in RGB_565, which uses two bytes per pixel instead of
     * four.
     */
    public static Bitmap decodeSampledBitmap(InputStream in, int requestSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            // The stream must support reset back to its start, because the first decode has
            // consumed it. If reset throws, the failure is only logged.
            in.reset();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        options.inSampleSize = calculateInSampleSize(options, requestSize, requestSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(in, null, options);
    }

    /**
     * Decodes quoted-printable bytes: each "=" followed by two hex characters becomes one byte,
     * and every other byte is copied as is. It returns null for null input, or when "=" comes too
     * close to the end for two hex characters to follow.
     */
    private static byte[] decodeQuotedPrintable(byte[] b) {
        if (b == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            int c = b[i];
            if (c == '=') {
                try {
                    // The index is advanced by hand past both hex characters, so the loop's own
                    // increment then moves to the byte after them.
                    i += 1;
                    int upper = Character.digit((char) b[i], 16);
                    i += 1;
                    int lower = Character.digit((char) b[i], 16);
                    // The high digit is shifted four bits and added to the low digit. Example:
                    // "=4A" gives 4*16 + 10 = 74.
                    buffer.write((char) ((upper << 4) + lower));
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    return null;
                }
            } else {
                buffer.write(c);
            }
        }
        return buffer.toByteArray();
    }

    /**
     * Null is ignored, and an IOException from close is logged instead of thrown, so this can run
     * in finally and catch blocks without hiding the original exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.logErrorWithThrowable(TAG, "IOException", e);
        }
    }

    /**
     * Fills the reply header inside itemView for message: a content summary plus the name of the
     * person being replied to. Nothing is bound when the message has no reply phone number.
     */
    public static void bindReplyHeader(final ApplicationController app, final View itemView, final ChatMessage message, final ChatThread chatThread) {
        final String phoneNumberReply = message.getReplyPhoneNumber();

        MochaTagHelper.replaceTagsWithNames(message.getContent(), message.getTagContent(), app);
        if (message.getMessageType() == MessageEnums.MessageType.image) {
            message.getMediaContent();
            message.getFilePath();
        }
        if (TextUtils.isEmpty(phoneNumberReply)) return;
        final EllipsisTextView reply_content, reply_name;
        reply_content = (EllipsisTextView) itemView.findViewById(R.id.message_reply_content);
        reply_name = (EllipsisTextView) itemView.findViewById(R.id.message_reply_name);
        AppCompatImageView reply_icon = (AppCompatImageView) itemView.findViewById(R.id.icEditMessage);
        reply_icon.setVisibility(View.GONE);
        AppCompatImageView icFileView = (AppCompatImageView) itemView.findViewById(R.id.icFile);

        final String myNumber = app.getAccountBusiness().getJidNumber();
        // The name size here is a fixed 15sp, unlike bindReplyView, which scales its text with the
        // font-size setting.
        reply_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        // Images and shared videos show a fixed label and files show their file name with a type
        // icon. Every other type shows its text with tags replaced by names, rendered with
        // emoticons.
        if (message.getMessageType() == MessageEnums.MessageType.image) {
            icFileView.setVisibility(View.GONE);
            reply_content.setText(app.getResources().getString(R.string.image_message));
        } else if (message.getMessageType() == MessageEnums.MessageType.shareVideo) {
            icFileView.setVisibility(View.GONE);
            reply_content.setText(app.getResources().getString(R.string.person_chat_share_video));
        } else if(message.getMessageType() == MessageEnums.MessageType.file) {
            icFileView.setVisibility(View.VISIBLE);
            reply_content.setText(message.getFileName());
            FileIconHelper.setFileIcon(message.getFileName(), icFileView);
        }else {
            icFileView.setVisibility(View.GONE);

            String messageContent = message.getContent();
            String tagContent = message.getTagContent();
            String content_tmp = MochaTagHelper.replaceTagsWithNames(messageContent, tagContent, app);

            // The id given to setEmoticon is the content's hashCode, or the view's current text id
            // when the resolved content is empty.
            reply_content.setEmoticon(app, content_tmp, TextUtils.isEmpty(content_tmp) ? reply_content.getTextId() : content_tmp.hashCode(), content_tmp);
        }
        // The reply target's name is resolved in this order: the own-number label, then a device
        // contact's name. Without a contact, thread type 0 asks the message business for a friend
        // name. Other thread types use the ContactModel's name if it is present and non-empty,
        // else the raw number.
        if (phoneNumberReply.equals(myNumber)) {
            String content_for_me = app.getResources().getString(R.string.title_mess_reply_for_me);
            reply_name.setText(content_for_me);
        } else {
            Contact contact = app.getContactBusiness().getContactFromPhoneNumber(phoneNumberReply);
            String name;
            if (contact != null) {
                name = contact.getName();
            } else {
                if (chatThread.getThreadType() == 0) {
                    name = app.getMessageBusiness().getFriendName(phoneNumberReply);
                } else {
                    ContactModel thread2 = app.getContactBusiness().getChatThread2ByNumber(phoneNumberReply);
                    if (thread2 != null && !TextUtils.isEmpty(thread2.getName())) {
                        name = thread2.getName();
                    } else {
                        name = phoneNumberReply;
                    }
                }
            }

            // The name is formatted into a string resource and passed through Html.fromHtml, so
            // markup inside that resource is rendered in the view.
            String content_for_you = String.format(app.getResources().getString(R.string.title_mess_reply_for_you), name);
            reply_name.setText(Html.fromHtml(content_for_you));
        }
    }

    /**
     * Binds the quoted-message block of a chat row from a ReplyMessage. It sets the sender's name,
     * then either a text body or an image with an optional caption. It returns early without
     * touching the views when the thread, the reply or the reply's member number is missing.
     */
    public static void bindReplyView(final ApplicationController app, final View view, final ReplyMessage reply, final ChatThread chatThread,
                                     boolean isMine, AdvertiseData adListener) {
        if (chatThread == null) return;
        if (reply == null) return;
        if (TextUtils.isEmpty(reply.getMember())) {
            return;
        }
        final EllipsisTextView reply_content, reply_name;
        reply_content = (EllipsisTextView) view.findViewById(R.id.message_reply_content);
        reply_name = (EllipsisTextView) view.findViewById(R.id.message_reply_name);
        final View reply_left_line = view.findViewById(R.id.message_reply_left_line);
        final ImageView reply_icon = (ImageView) view.findViewById(R.id.message_reply_ic_reply);
        final ImageView ivThumbReply = (ImageView) view.findViewById(R.id.ivThumbReply);
        // Both image views are hidden at the start of every bind, and only the image branch below
        // shows its own layout again.
        ImageView ivMsgImage = (ImageView) view.findViewById(R.id.ivMsgImage);
        ivMsgImage.setVisibility(View.GONE);

        ivThumbReply.setVisibility(View.GONE);

        // getTextSizeForLevel returns pixels with the font-size setting already applied, hence
        // COMPLEX_UNIT_PX. Level 3 is used for the body and level 4 for the name.
        reply_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeForLevel(app, 3));
        reply_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeForLevel(app, 4));

        reply_left_line.setVisibility(View.VISIBLE);
        reply_icon.setVisibility(View.GONE);
        // Tapping the block toggles the body between one ellipsized line and unlimited lines. This
        // state lives only in the view, unlike the caption's expanded flag, which is stored on the
        // reply.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logVerbose(TAG, "onClick reply: line " + reply_content.getMaxLines());
                if (reply_content.getMaxLines() == 1) {
                    reply_content.setMaxLines(Integer.MAX_VALUE);
                    reply_content.setEllipsize(null);
                } else {
                    reply_content.setMaxLines(1);
                    reply_content.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

        String name = "";
        final String myNumber = app.getAccountBusiness().getJidNumber();

        // The name uses the same lookup order as bindReplyHeader, except that the current user's
        // own number shows the account's user name instead of a fixed label.
        if (reply.getMember().equals(myNumber)) {
            name = app.getAccountBusiness().getUserName();
        } else {
            Contact contact = app.getContactBusiness().getContactFromPhoneNumber(reply.getMember());
            if (contact != null) {
                name = contact.getName();
            } else {
                if (chatThread.getThreadType() == 0) {
                    name = app.getMessageBusiness().getFriendName(reply.getMember());
                } else {
                    ContactModel thread2 = app.getContactBusiness().getChatThread2ByNumber(reply.getMember());
                    if (thread2 != null && !TextUtils.isEmpty(thread2.getName())) {
                        name = thread2.getName();
                    } else {
                        name = reply.getMember();
                    }
                }
            }
        }
        reply_name.setText(name);

        LinearLayout llReplyImage = view.findViewById(R.id.llReplyImage);
        LinearLayout llReplyText = view.findViewById(R.id.llReplyText);
        // The image layout is used only for the image subtype; every other subtype falls to the
        // text layout at the end.
        if (reply.getSubType() == IncomingMessageEvent.LinkPreviewType.image) {
            llReplyImage.setVisibility(View.VISIBLE);
            llReplyText.setVisibility(View.GONE);
            EllipsisTextView tvReplyCaption = view.findViewById(R.id.tvReplyCaption);
            RoundedImageView ivReplyImage = view.findViewById(R.id.ivReplyImage);

            int widthImage = app.getResources().getDimensionPixelOffset(R.dimen.width_reply_image);
            int heightImage = app.getResources().getDimensionPixelOffset(R.dimen.height_reply_image);

            // A collapsed caption is limited to five lines and the image's height. Expanded, it
            // allows 100 lines and 1000 px.
            if (TextUtils.isEmpty(reply.getBody())) {
                tvReplyCaption.setVisibility(View.GONE);
            } else {
                tvReplyCaption.setVisibility(View.VISIBLE);
                if (reply.isExpanded()) {
                    tvReplyCaption.setMaxHeight(1000);
                    tvReplyCaption.setMaxLines(100);
                } else {
                    tvReplyCaption.setMaxHeight(heightImage);
                    tvReplyCaption.setMaxLines(5);
                }

                tvReplyCaption.setEmoticon(app, reply.getBody(), reply.getBody().hashCode(), reply.getBody());
                // The expanded flag is flipped on the reply itself and the whole thread is
                // refreshed, so the next bind reads isExpanded and applies the limits above. This
                // keeps the state across row rebinding.
                tvReplyCaption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (reply.isExpanded()) {
                            reply.setExpanded(false);
                        } else {
                            reply.setExpanded(true);
                        }
                        app.getMessageBusiness().refreshThread(chatThread.getId());
                    }
                });
            }
            // Image taps are forwarded only when a listener was supplied; with a null adListener
            // the tap does nothing.
            ivReplyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adListener != null) {
                        adListener.onReplyImageClick(reply);
                    }
                }
            });
            // When isMine is true and the reply carries a file path, that path is tried first.
            // Otherwise the image is looked for in local storage, named after the quoted message
            // id.
            if (isMine && !TextUtils.isEmpty(reply.getFilePath())) {
                Logger.logVerbose(TAG, "mình đi reply ảnh người khác");
                loadThumbReplyImage(app, reply, widthImage, heightImage, ivReplyImage);
            } else {
                // Example: msgId "abc123" gives rootPath + "/Mocha Images/abc123.jpg". An id
                // already ending in jpg, jpeg, png or gif keeps its name.
                StringBuilder builder = new StringBuilder(AppConstants.StoragePaths.rootPath).append("/Mocha Images");

                String localFileName =  reply.getMsgId();
                if (!TextUtils.isEmpty(localFileName)) {
                    localFileName = MessageHelper.withJpgExtension(localFileName);
                    builder.append("/").append(localFileName);
                    String filePath = builder.toString();

                    File file = new File(filePath);
                    if (file.exists()) {
                        Logger.logVerbose(TAG,"tồn tại file filepath: " + filePath);
                        // The found local path is written back onto the reply before loading, so
                        // loadThumbReplyImage and any later bind use the local file.
                        reply.setFilePath(filePath);
                        loadThumbReplyImage(app, reply, widthImage, heightImage, ivReplyImage);
                    }else {
                        Logger.logVerbose(TAG, "ko tìm được file, load online");
                        // When no local copy exists, the image is fetched from the image domain
                        // plus the reply's stored file path, with the same size and placeholders
                        // as loadThumbReplyImage.
                        Glide.with(app)
                                .load(WebHelper.getInstance(app).getDomainImageV1() + reply.getFilePath())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_images_default)
                                        .error(R.drawable.ic_images_default)
                                        .override(widthImage, heightImage)
                                        .fitCenter()).into(ivReplyImage);
                    }
                } else {
                    // Without a message id no local file can be located, so the block falls back
                    // to the text layout. The body is shown, or the generic image label when the
                    // body is empty.
                    Logger.logVerbose(TAG, "wtf ko có msgid");
                    llReplyText.setVisibility(View.VISIBLE);
                    llReplyImage.setVisibility(View.GONE);
                    String body = TextUtils.isEmpty(reply.getBody()) ? app.getResources().getString(R.string.image_message) : reply.getBody();
                    reply_content.setEmoticon(app, body, body.hashCode(), body);
                }
            }
        } else {
            llReplyText.setVisibility(View.VISIBLE);
            llReplyImage.setVisibility(View.GONE);
            reply_content.setEmoticon(app, reply.getBody(), reply.getBody().hashCode(), reply.getBody());
        }

    }

    /**
     * Builds the text after the last '.' by prepending characters from the end, then lowercases
     * it. "Report.PDF" gives "pdf", "a.tar.gz" gives "gz", a name with no dot gives the whole name
     * lowercased ("README" gives "readme"), and a null name is logged and gives "".
     */
    public static String getFileExtension(String filename) {
        String extension = "";
        try {
            for (int i = filename.length() - 1; i >= 0; i--) {
                if (filename.charAt(i) == '.') {
                    break;
                }
                extension = filename.charAt(i) + extension;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getFileType", e);
        }
        return extension.toLowerCase();
    }

    /**
     * Builds the long-press menu for one message. The order of adds is the display order, and each
     * TextSpan carries the message and an action code the caller dispatches on. When
     * supportExpandTitle is false every icon is -1, so entries show text only. isForwardMessage
     * hides actions that change or answer the message, and isBlocked hides forward and reply.
     */
    public static ArrayList<TextSpan> getMessageMenuItems(ApplicationController app, ChatMessage message, ChatThread chatThread, String myNumber, boolean isForwardMessage,
                                                          boolean supportExpandTitle, boolean isBlocked) {
        int threadType = chatThread.getThreadType();
        Resources res = app.getResources();
        MessageEnums.MessageDirection messageDirection = message.getDirection();
        ArrayList<TextSpan> textSpans = new ArrayList<>();

        int iconTranslateMenu = supportExpandTitle ? R.drawable.ic_translate_menu : -1;
        TextSpan translateMenu = new TextSpan(res.getString(R.string.menu_translate), iconTranslateMenu, message, 148);
        // Translate is offered only when translation is enabled for the account, for received text
        // in thread types 0 or 1 that is not marked untranslatable. The text must either have no
        // translation yet, or have one made by a number other than myNumber.
        if (!isForwardMessage && app.getAccountBusiness().isTranslateEnabled() && message.getMessageType() == MessageEnums.MessageType.text &&
                message.getDirection() == MessageEnums.MessageDirection.received && (threadType == 0
                || threadType == 1) &&
                (TextUtils.isEmpty(message.getTranslatedContent()) || (!TextUtils.isEmpty(message.getTranslatedBy()) && !myNumber.equals(message.getTranslatedBy())))
                && !message.isNotTranslatable()
        ) {
            textSpans.add(translateMenu);
        }

        // Delivery details appear for the user's own messages in thread types 1 or 4 with status
        // 1, 3 or 8, excluding restore messages.
        if (!isForwardMessage && messageDirection == MessageEnums.MessageDirection.send &&
                (threadType == 1 || threadType == 4) &&
                (message.getStatus() == 3 || message.getStatus() == 1 || message.getStatus() == 8) &&
                message.getMessageType() != MessageEnums.MessageType.restore
        ) {
            int iconSeenByMenu = supportExpandTitle ? R.drawable.ic_seen_by_menu : -1;
            TextSpan viewDetailDeliver = new TextSpan(res.getString(R.string.view_detail_deliver), iconSeenByMenu, message, 117);
            textSpans.add(viewDetailDeliver);
        }

        int iconDeleteMenu = supportExpandTitle ? R.drawable.ic_delete_menu : -1;
        // Delete is the only entry added for every message; cloud threads get the same code set as
        // its end value as well.
        TextSpan deleteMenu = new TextSpan(res.getString(R.string.delete), iconDeleteMenu, message, 115);
        if (chatThread.isCloudThread()) {
            deleteMenu.setEnd(115);
        }
        textSpans.add(deleteMenu);

        // Copy covers text and deep-link messages, except in encrypted group threads (type 1 with
        // encryption on).
        if (message.getMessageType() == MessageEnums.MessageType.text || message.getMessageType() == MessageEnums.MessageType.deep_link) {
            int iconCopyMenu = supportExpandTitle ? R.drawable.ic_copy_menu : -1;
            TextSpan copyMenu = new TextSpan(res.getString(R.string.copy), iconCopyMenu, message, 114);
            if (threadType != 1 || !chatThread.isEncrypted()) {
                textSpans.add(copyMenu);
            }
        }

        // When canForward refuses, or the user is blocked, forwarding may still appear with code
        // 250 and a separate icon. canForwardBlocked allows that only in encrypted group threads.
        if (canForward(message, chatThread, threadType) && !isBlocked) {
            int iconForwardMenu = supportExpandTitle ? R.drawable.ic_forward_menu : -1;
            textSpans.add(new TextSpan(res.getString(R.string.forward), iconForwardMenu, message, 140));
        } else if (canForwardBlocked(message, chatThread, threadType)) {
            int iconBlockForwardMenu = supportExpandTitle ? R.drawable.ic_block_forward_menu : -1;
            textSpans.add(new TextSpan(res.getString(R.string.forward), iconBlockForwardMenu, message, 250));
        }

        if (!isForwardMessage && messageDirection == MessageEnums.MessageDirection.send && canSendAsSms(message, chatThread, threadType)) {
            int iconMocha2SmsMenu = supportExpandTitle ? R.drawable.ic_sms_out_menu : -1;
            textSpans.add(new TextSpan(res.getString(R.string.mocha_2_sms), iconMocha2SmsMenu, message, 1021));
        }

        // Edit (code 255) is offered for one's own text messages; the chat screen loads the text into the input box.
        if (!chatThread.isCloudThread() && !isForwardMessage && messageDirection == MessageEnums.MessageDirection.send
                && message.getMessageType() == MessageEnums.MessageType.text) {
            int iconEditMenu = supportExpandTitle ? R.drawable.ic_edit_message_chat : -1;
            textSpans.add(new TextSpan(res.getString(R.string.edit), iconEditMenu, message, 255));
        }

        if (!chatThread.isCloudThread() && !isForwardMessage && isRecallable(message, threadType)) {
            int iconRecallMenu = supportExpandTitle ? R.drawable.ic_recall_menu : -1;
            textSpans.add(new TextSpan(res.getString(R.string.restore_msg), iconRecallMenu, message, 170));
        }

        if (!isForwardMessage && canPinMessage(message, chatThread, threadType)) {
            int iconPinMenu = supportExpandTitle ? R.drawable.ic_pin_menu : -1;
            textSpans.add(new TextSpan(res.getString(R.string.pin_msg), iconPinMenu, message, 243));
        }

        // Reply is limited to text and image messages in thread types 0 and 1, outside cloud
        // threads, forwarded contexts and blocked chats.
        if (!chatThread.isCloudThread() && !isForwardMessage && (message.getMessageType() == MessageEnums.MessageType.text || message.getMessageType() == MessageEnums.MessageType.image) &&
                (threadType == 1 || threadType == 0)
                && !isBlocked
        ) {
            int iconReplyMenu = supportExpandTitle ? R.drawable.ic_reply_menu : -1;
            textSpans.add(new TextSpan(res.getString(R.string.reply), iconReplyMenu, message, 147));
        }

        // Save is offered for every message type except the two share-music types, in every thread
        // type except 5, and never in encrypted group threads.
        if (threadType != 5 && message.getMessageType() != MessageEnums.MessageType.actionShareMusic && message.getMessageType() != MessageEnums.MessageType.inviteShareMusic
            && (threadType != 1 || !chatThread.isEncrypted())) {
            int iconSaveMessageMenu = supportExpandTitle ? R.drawable.ic_save_message_menu : -1;
            textSpans.add(new TextSpan(res.getString(R.string.save_message), iconSaveMessageMenu, message, 702));
        }

        // Reporting needs conversation type 1 with reporting enabled on the thread, and applies
        // only to image and text messages.
        if (chatThread.getConversationType() == 1L && chatThread.isReportEnabled() && (message.getMessageType() == MessageEnums.MessageType.image || message.getMessageType() == MessageEnums.MessageType.text)) {
            int iconReportVideoMenu = supportExpandTitle ? R.drawable.ic_report_dhvtt : -1;
            textSpans.add(new TextSpan(res.getString(R.string.report_video), iconReportVideoMenu, message, 643));

        }

        return textSpans;
    }

    /**
     * Checks run in order and the first match wins. Thread type 3, encrypted groups, restore
     * messages and expiring one-to-one threads are refused before any content type is considered.
     */
    private static boolean canForward(ChatMessage message, final ChatThread chatThread, int threadType) {
        if (threadType == 3) {
            return false;
        }
        if (threadType == 1 && chatThread.isEncrypted()) {//thread group encrypt
            return false;
        }
        if (message.getMessageType() == MessageEnums.MessageType.restore) {
            return false;
        }
        if (threadType == 0 && chatThread.isExpireMode()) {
            return false;
        }
        // In cloud threads a file with a local path can be forwarded unless its status is 6 or 2;
        // files in any other thread fall through to false.
        if (chatThread.isCloudThread() && message.getMessageType() == MessageEnums.MessageType.file &&
                !TextUtils.isEmpty(message.getFilePath()) && message.getStatus() != 6
                && message.getStatus() != 2) {
            return true;
        }
        if (message.getMessageType() == MessageEnums.MessageType.image || message.getMessageType() == MessageEnums.MessageType.voicemail
                || message.getMessageType() == MessageEnums.MessageType.watch_video || message.getMessageType() == MessageEnums.MessageType.shareVideo) {
            // && binds tighter than ||, so any cloud thread allows these media types whatever the
            // status. Elsewhere statuses 6 and 2 are refused.
            return chatThread.isCloudThread() || message.getStatus() != 6 && message.getStatus() != 2;
        }
        if (message.getMessageType() == MessageEnums.MessageType.text || message.getMessageType() == MessageEnums.MessageType.shareContact
                || message.getMessageType() == MessageEnums.MessageType.voiceSticker || message.getMessageType() == MessageEnums.MessageType.shareLocation) {
            return true;
        }
        return false;
    }

    /**
     * Applies only to encrypted group threads (type 1 with encryption on) and returns false for
     * all others. Inside them it mirrors canForward's content rules, letting the menu show a
     * distinct forward entry for those threads.
     */
    private static boolean canForwardBlocked(ChatMessage message, final ChatThread chatThread, int threadType) {
        if (!(threadType == 1 && chatThread != null && chatThread.isEncrypted())) {//not an encrypted group thread
            return false;
        }
        if (message.getMessageType() == MessageEnums.MessageType.file && !TextUtils.isEmpty(message.getFilePath()) && message.getStatus() != 6 && message.getStatus() != 2) {
            return true;
        }
        if (message.getMessageType() == MessageEnums.MessageType.image || message.getMessageType() == MessageEnums.MessageType.voicemail
                || message.getMessageType() == MessageEnums.MessageType.watch_video || message.getMessageType() == MessageEnums.MessageType.shareVideo) {
            return message.getStatus() != 6 && message.getStatus() != 2;
        }
        if (message.getMessageType() == MessageEnums.MessageType.text || message.getMessageType() == MessageEnums.MessageType.shareContact
                || message.getMessageType() == MessageEnums.MessageType.voiceSticker || message.getMessageType() == MessageEnums.MessageType.shareLocation) {
            return true;
        }
        return false;
    }


    /**
     * Returns the three fixed report reasons with action codes 210, 211 and 212 and no icons, in
     * that order.
     */
    public static ArrayList<TextSpan> getReportMenuItems(Context context, ChatMessage message) {
        ArrayList<TextSpan> listReport = new ArrayList<>();
        Resources res = context.getResources();

        TextSpan menuReportSpam = new TextSpan(res.getString(R.string.report_spam), -1, message, 210);
        TextSpan menuReportBadword = new TextSpan(res.getString(R.string.report_badword), -1, message, 211);
        TextSpan menuReportCheat = new TextSpan(res.getString(R.string.report_cheat), -1, message, 212);

        listReport.add(menuReportSpam);
        listReport.add(menuReportBadword);
        listReport.add(menuReportCheat);
        return listReport;
    }


    /**
     * Reads the vCard at the intent's EXTRA_STREAM Uri and returns one shareContact message per
     * TEL line found, all named after the last FN line read. It returns null when there is no Uri,
     * when no number is found, or when anything throws, such as an intent with no extras. The
     * reader is always closed in finally.
     */
    public static ArrayList<ChatMessage> parseVCardContacts(Intent intent, Context mContext) {
        BufferedReader vCard = null;
        try {
            Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
            if (uri != null) {
                InputStream inputStream = mContext.getContentResolver().openInputStream(uri);
                ArrayList<String> listNumber = new ArrayList<>();
                vCard = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                String name = null;
                String encoding = null;
                String charset = null;
                ArrayList<String> tokens;
                String line;
                while ((line = vCard.readLine()) != null) {
                    // Only lines that split into exactly two parts on ':' are used. A line with no
                    // colon, or with a colon inside its value, is skipped.
                    tokens = new ArrayList<>(Arrays.asList(line.split(":")));
                    if (tokens.size() != 2) {
                        continue;
                    }
                    // FN parameters such as CHARSET=... and ENCODING=... are read from the part
                    // before the colon. The two variables are declared outside the loop, so their
                    // values carry over to later lines.
                    if (tokens.get(0).startsWith("FN")) {//get name
                        for (String e : tokens.get(0).split(";")) {
                            ArrayList<String> sub_tokens = new ArrayList<>(Arrays.asList(e.split("=")));
                            if (sub_tokens.size() == 2) {
                                if ("CHARSET".equals(sub_tokens.get(0))) {
                                    charset = sub_tokens.get(1);
                                } else if ("ENCODING".equals(sub_tokens.get(0))) {
                                    encoding = sub_tokens.get(1);
                                }
                            }
                        }
                        name = tokens.get(1);
                        if (encoding != null && "QUOTED-PRINTABLE".equalsIgnoreCase(encoding)) {
                            // A trailing '=' marks a quoted-printable soft break. It is removed
                            // and the next raw line appended, e.g. "=4A=" followed by "=6F"
                            // becomes "=4A=6F" before decoding.
                            while (name.endsWith("=")) {
                                name = name.substring(0, name.length() - 1);
                                if ((line = vCard.readLine()) != null) {
                                    name += line;
                                } else {
                                    break;
                                }
                            }
                            byte[] nameBy = decodeQuotedPrintable(name.getBytes());
                            if (nameBy != null && nameBy.length != 0) {
                                try {
                                    // The bytes are read with the card's CHARSET when given, else
                                    // UTF-8. An unsupported charset name is logged and the name
                                    // keeps its still-encoded text.
                                    name = charset != null ? new String(nameBy, charset) : new String(nameBy, StandardCharsets.UTF_8);
                                    Logger.logVerbose(TAG, "name: " + name);
                                } catch (UnsupportedEncodingException e) {
                                    Logger.logErrorWithThrowable(TAG, "UnsupportedEncodingException", e);
                                }
                            }
                        }
                    } else if (tokens.get(0).startsWith("TEL")) {//phone number
                        // Only digits and '+' are kept, so "+1 555-0100" becomes "+15550100"; a
                        // value with no digits at all is dropped.
                        String phoneNumber = filterDigits(tokens.get(1), true);
                        if (phoneNumber.length() > 0) {
                            listNumber.add(phoneNumber);
                        }
                    }
                }
                // When the card has no FN line, each message uses its own number as content.
                if (!listNumber.isEmpty()) {
                    ArrayList<ChatMessage> listMessage = new ArrayList<>();
                    ChatMessage mMessage;
                    for (String numberStr : listNumber) {
                        mMessage = new ChatMessage();
                        mMessage.setMessageType(MessageEnums.MessageType.shareContact);
                        mMessage.setContactNumber(numberStr);
                        if (name != null) {
                            mMessage.setContent(name);
                        } else {
                            mMessage.setContent(numberStr);
                        }
                        listMessage.add(mMessage);
                    }
                    return listMessage;
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            closeQuietly(vCard);
        }
        return null;
    }

    /**
     * Turns a multi-item share of image Uris into image messages whose media data is the resolved
     * file path. Uris that FileUtils2 cannot resolve to a path are skipped. It returns null when
     * the extra is missing or empty, and may return an empty list when no Uri resolves.
     */
    public static ArrayList<ChatMessage> getSharedImages(Intent intent, Context mContext) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            ArrayList<String> listSharedPath = new ArrayList<>();
            for (Uri uri : imageUris) {
                String path = FileUtils2.getRealPath(mContext, uri);
                listSharedPath.add(path);
            }
            ArrayList<ChatMessage> listMessage = new ArrayList<>();
            ChatMessage m;
            if (listSharedPath.size() > 0) {
                for (String path : listSharedPath) {
                    if (!TextUtils.isEmpty(path)) {
                        m = new ChatMessage();
                        m.setMediaData(path);
                        m.setMessageType(MessageEnums.MessageType.image);
                        listMessage.add(m);
                    }
                }
                return listMessage;
            }
        }
        return null;
    }

    /**
     * Single-Uri version of getSharedImages. It returns a one-item list, or null when the Uri is
     * missing or resolves to no path.
     */
    public static ArrayList<ChatMessage> getSingleSharedImage(Intent intent, Context mContext) {
        Uri imageUris = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        Logger.logDebug(TAG, "imageUri: " + imageUris);
        if (imageUris != null) {
            String imageString = FileUtils2.getRealPath(mContext, imageUris);
            if (!TextUtils.isEmpty(imageString)) {
                ChatMessage m;
                ArrayList<ChatMessage> listMessage = new ArrayList<>();
                m = new ChatMessage();
                m.setMediaData(imageString);
                m.setMessageType(MessageEnums.MessageType.image);
                listMessage.add(m);
                return listMessage;
            }
        }
        return null;
    }

    /**
     * Builds one text message from EXTRA_TEXT, falling back to the CharSequence form when no
     * String extra exists. It returns null when neither is present or the text is empty.
     */
    public static ArrayList<ChatMessage> getSharedText(Intent intent, Context mContext) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText == null) {
            CharSequence cs = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
            if (cs != null) sharedText = cs.toString();
            else return null;
        }
        String sharedSubject = intent.getStringExtra(Intent.EXTRA_SUBJECT);

        if (!TextUtils.isEmpty(sharedText)) {
            ArrayList<ChatMessage> listMessage = new ArrayList<>();
            ChatMessage mMessage;
            mMessage = new ChatMessage();
            if ((sharedText.startsWith("http://") || sharedText.startsWith("https://")) &&
                    sharedSubject != null && sharedSubject.length() != 0) {
                mMessage.setMediaData(sharedText);
                sharedText = sharedSubject + "\n" + sharedText;
            }

            mMessage.setMessageType(MessageEnums.MessageType.text);
            mMessage.setContent(sharedText);
            listMessage.add(mMessage);
            return listMessage;
        }
        return null;
    }

    /**
     * Adds ".jpg" only when the name does not already end in a recognized image extension: "abc"
     * becomes "abc.jpg", while "a.png" is unchanged.
     */
    public static String withJpgExtension(String imageName) {
        if (isImageFile(imageName)) {
            return imageName;
        }else {
            return imageName + ".jpg";
        }
    }

    /**
     * Downscales an image so its long side is at most 1280 px (2048 when hdQuality is true) and
     * rotates it upright by its EXIF tag. It writes the result as JPEG quality 75 and returns the
     * written path. It returns null when the bounds cannot be read, a bitmap cannot be allocated,
     * or writing fails.
     */
    public static String scaleAndSaveImage(String oldPath, String newDir, String imgName, boolean hdQuality) {
        String newPath = oldPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oldPath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        Logger.logDebug(TAG, "actualHeight = " + actualHeight + " , actualWidth = " + actualWidth);
        float maxHeight = 1280.0F;
        if (hdQuality) {
            maxHeight = 2048.0F;
        }

        boolean isLandscape = false;
        int orientation = 0;
        try {
            ExifInterface ei = new ExifInterface(oldPath);

            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // An image counts as landscape when EXIF says it is turned a quarter, or its stored
            // width exceeds its height. If EXIF cannot be read, isLandscape and orientation stay
            // false and 0, so no rotation is applied later.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270
                    || actualWidth > actualHeight) {
                Logger.logDebug("EXIF", "Exif: " + orientation);
                isLandscape = true;
            } else {
                isLandscape = false;
            }
        } catch (IOException e) {
            Logger.logErrorWithThrowable(TAG, "IOException", e);
        }
        // check nan
        if (actualWidth <= 0 || actualHeight <= 0) {
            // A failed bounds decode leaves non-positive sizes; stopping here also keeps the ratio
            // below from dividing by zero.
            return null;
        }

        // Example: 4000x3000 without HD is landscape, so width is clamped to 1280 and height to
        // 1280/1.333 = 960. Images already under the cap keep their size.
        float imgRatio = (float) actualWidth / actualHeight;
        if (isLandscape) {
            if (actualWidth >= maxHeight) {
                actualWidth = (int) maxHeight;
                actualHeight = (int) (maxHeight / imgRatio);
            }
        } else {
            if (actualHeight >= maxHeight) {
                actualWidth = (int) (maxHeight * imgRatio);
                actualHeight = (int) maxHeight;
            }
        }

        Logger.logDebug(TAG, " resize actualHeight = " + actualHeight + " , actualWidth = " + actualWidth + " isLandscape: " + isLandscape);
        // Continuing the example, 4000x3000 into 1280x960 gives ratios of 3.125, rounded to 3.
        // 12,000,000/9 stays under the 2,457,600 cap, so the decode is about 1333x1000.
        options.inSampleSize = MessageHelper.calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;

        options.inDither = false;                     //Disable Dithering mode
        options.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
        options.inInputShareable = true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
        // A fixed 16 KB scratch buffer is handed to the decoder.
        options.inTempStorage = new byte[16 * 1024];

        Bitmap bmp = null;

        // Running out of memory while decoding returns null instead of crashing.
        try {
            // load the bitmap from its path
            bmp = BitmapFactory.decodeFile(oldPath, options);
        } catch (OutOfMemoryError exception) {
            Logger.logErrorWithThrowable(TAG, "OutOfMemoryError", exception);
            return null;
        }
        Bitmap scaledBitmap = null;

        try {
            // An allocation failure leaves scaledBitmap null; the null check further down then
            // returns.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, LuckyWheelConstants.ImageConfig.bitmapConfig);
        } catch (OutOfMemoryError exception) {
            Logger.logErrorWithThrowable(TAG, "OutOfMemoryError", exception);
        }

        // After the real decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // ratios map it onto the target, e.g. 1280/1333 = 0.96.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        if (scaledBitmap == null || bmp == null) {
            return null;
        }

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centered at the middle point and the matrix scales about that point,
        // so it fills the target canvas.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        Logger.logDebug("EXIF", "Exif: " + orientation);
        Matrix matrix = new Matrix();

        // Bitmap.compress writes no EXIF, so the orientation is baked into the pixels here; 180 is
        // rotated as well.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
            Logger.logDebug("EXIF", "Exif: " + orientation);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
            Logger.logDebug("EXIF", "Exif: " + orientation);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
            Logger.logDebug("EXIF", "Exif: " + orientation);
        }
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        // With a non-empty newDir, the file goes to rootPath + newDir under imgName or
        // "image_mocha_<millis>.jpg". If oldPath is already inside that directory, or newDir is
        // empty, the original file is overwritten.
        if (!TextUtils.isEmpty(newDir)) {
            String timeStamp = "" + System.currentTimeMillis();
            String realDirectory = AppConstants.StoragePaths.rootPath + newDir;
            if (!oldPath.startsWith(realDirectory)) {
                newPath = realDirectory + "/" + (TextUtils.isEmpty(imgName) ? "image_mocha_" + timeStamp + ".jpg" : imgName);
            }
        }

        FileOutputStream out = null;
        // On any write error the stream is closed quietly and null is returned; the caller should
        // treat null as "use nothing".
        try {
            out = new FileOutputStream(newPath);
            Logger.logDebug(TAG, "scaled = " + scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                    + " height = " + scaledBitmap.getHeight() + " width = " + scaledBitmap.getWidth());
            out.close();
            return newPath;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "ExceptionEnd", e);
            closeQuietly(out);
            return null;
        }
    }

    /**
     * Same pipeline as scaleAndSaveImage, but results go to the listener. onSuccess receives the
     * path and the upright width/height ratio string; onFailure is called on the failure exits
     * below. Output is always named "image_mocha_<millis>.jpg" in newDir.
     */
    public static void scaleAndSaveImageWithCallback(String oldPath, String newDir, boolean hdQuality, FileUtils2.FileCallback listener) {
        String newPath = oldPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oldPath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        Logger.logDebug(TAG, "actualHeight = " + actualHeight + " , actualWidth = " + actualWidth);
        float maxHeight = 1280.0F;
        if (hdQuality) {
            maxHeight = 2048.0F;
        }

        boolean isLandscape = false;
        int orientation = 0;
        // The ratio stays 1.0, reported as "1", when EXIF cannot be read.
        float ratio = 1.0f;
        try {
            ExifInterface ei = new ExifInterface(oldPath);

            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270
                    || actualWidth > actualHeight) {
                Logger.logDebug("EXIF", "Exif: " + orientation);
                isLandscape = true;
            } else {
                isLandscape = false;
            }

            // For quarter turns the sides are swapped before dividing, so a stored 4000x3000 photo
            // tagged ROTATE_90 reports 3000/4000, formatted "0.75".
            int tempActualWidth = actualWidth;
            int tempActualHeight = actualHeight;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                tempActualWidth = actualHeight;
                tempActualHeight = actualWidth;
            }
            ratio = (float) tempActualWidth / tempActualHeight;

        } catch (IOException e) {
            Logger.logErrorWithThrowable(TAG, "IOException", e);
        }
        // check nan
        if (actualWidth <= 0 || actualHeight <= 0) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        float imgRatio = (float) actualWidth / actualHeight;
        if (isLandscape) {
            if (actualWidth >= maxHeight) {
                actualWidth = (int) maxHeight;
                actualHeight = (int) (maxHeight / imgRatio);
            }
        } else {
            if (actualHeight >= maxHeight) {
                actualWidth = (int) (maxHeight * imgRatio);
                actualHeight = (int) maxHeight;
            }
        }

        Logger.logDebug(TAG, " resize actualHeight = " + actualHeight + " , actualWidth = " + actualWidth + " isLandscape: " + isLandscape);
        options.inSampleSize = MessageHelper.calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;

        options.inDither = false;                     //Disable Dithering mode
        options.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
        options.inInputShareable = true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
        options.inTempStorage = new byte[16 * 1024];

        Bitmap bmp = null;

        try {
            // load the bitmap from its path
            bmp = BitmapFactory.decodeFile(oldPath, options);
        } catch (OutOfMemoryError exception) {
            Logger.logErrorWithThrowable(TAG, "OutOfMemoryError", exception);
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, LuckyWheelConstants.ImageConfig.bitmapConfig);
        } catch (OutOfMemoryError exception) {
            Logger.logErrorWithThrowable(TAG, "OutOfMemoryError", exception);
        }

        // Formatted with up to two decimals and a dot separator, the same as updateImageRatio.
        String ratioStr = new DecimalFormat("#.##").format(ratio).replace(",", ".");

        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        if (scaledBitmap == null || bmp == null) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        Logger.logDebug("EXIF", "Exif: " + orientation);
        Matrix matrix = new Matrix();

        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
            Logger.logDebug("EXIF", "Exif: " + orientation);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
            Logger.logDebug("EXIF", "Exif: " + orientation);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
            Logger.logDebug("EXIF", "Exif: " + orientation);
        }
        // The rotated copy replaces scaledBitmap, and only that copy is compressed to disk.
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        if (!TextUtils.isEmpty(newDir)) {
            String timeStamp = "" + System.currentTimeMillis();
            String realDirectory = AppConstants.StoragePaths.rootPath + newDir;
            if (!oldPath.startsWith(realDirectory)) {
                newPath = realDirectory + "/image_mocha_" + timeStamp + ".jpg";
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newPath);
            Logger.logDebug(TAG, "scaled = " + scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                    + " height = " + scaledBitmap.getHeight() + " width = " + scaledBitmap.getWidth());
            out.close();
            if (listener != null) {
                // The listener is optional; with null the image is still written but nobody is
                // told the path.
                listener.onSuccess(newPath, ratioStr);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "ExceptionEnd", e);
            closeQuietly(out);
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * Returns true only for jpg, png, gif or jpeg extensions, compared after lowercasing, so
     * "IMG.JPG" qualifies.
     */
    public static boolean isImageFile(String path) {
        String extension = MessageHelper.getFileExtension(path);
        if (TextUtils.isEmpty(extension))
            return false;
        return "jpg".equals(extension) || "png".equals(extension) || "gif".equals(extension) || "jpeg".equals(extension);
    }

    /**
     * Maps a text size level to a dimension in pixels, scaled by the font-size setting: 0.85 for
     * setting 1, 1.2 for setting 3, and 1.0 otherwise. Example: level 3 with setting 3 returns the
     * level_1_5 dimension times 1.2.
     */
    public static float getTextSizeForLevel(Context context, int level) {
        Resources res = context.getResources();
        float scaleFont = 1.0f;

        if (NotificationSettings.getInstance(context).getFontSize() == 1) {
            scaleFont = 0.85f;
        } else if (NotificationSettings.getInstance(context).getFontSize() == 3) {
            scaleFont = 1.2f;
        }
        float textSize;
        // Level 8 and any other unlisted level fall back to the same level_3 dimension as level 6.
        if (level == 1) {
            textSize = res.getDimension(R.dimen.mocha_text_size_level_0);
        } else if (level == 2) {
            textSize = res.getDimension(R.dimen.mocha_text_size_level_1);
        } else if (level == 3) {
            textSize = res.getDimension(R.dimen.mocha_text_size_level_1_5);
        } else if (level == 4) {
            textSize = res.getDimension(R.dimen.mocha_text_size_level_2);
        } else if (level == 5) {
            textSize = res.getDimension(R.dimen.mocha_text_size_level_2_5);
        } else if (level == 6) {
            textSize = res.getDimension(R.dimen.mocha_text_size_level_3);
        } else if (level == 7) {
            textSize = res.getDimension(R.dimen.mocha_text_size_level_4);
        } else if (level == 9) {
            textSize = res.getDimension(R.dimen.mocha_text_size_level_6);
        } else {
            textSize = res.getDimension(R.dimen.mocha_text_size_level_3);
        }
        return textSize * scaleFont;
    }

    /**
     * Example: "report.final.pdf" with transferId "42" gives hash("report.final") + "_42.pdf". A
     * missing transferId is replaced by the current milliseconds. An empty name returns the
     * transferId alone, or the current milliseconds when both are empty.
     */
    public static String buildUniqueFileName(String originalFileName, String transferId) {
        if (!TextUtils.isEmpty(originalFileName)) {
            String fileName;
            String ext = "";
            String name = originalFileName;
            if (originalFileName.lastIndexOf(".") != -1) {
                ext = originalFileName.substring(originalFileName.lastIndexOf("."));
                name = originalFileName.substring(0, originalFileName.lastIndexOf("."));
            }
            if (TextUtils.isEmpty(transferId)) {
                transferId = String.valueOf(System.currentTimeMillis());
            }
            fileName = HashUtil.hash(name) + "_" + transferId + ext;
            return fileName;
        }
        if (!TextUtils.isEmpty(transferId)) {
            return transferId;
        }

        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Generate a unique local file name for a downloaded file:
     * hash(name without extension) + "_" + current time + extension.
     */
    public static String generateUniqueFileName(String originalName, String content_url) {
        // Only the last extension is kept as is: "a.tar.gz" gives hash("a.tar") + "_" + millis +
        // ".gz", and a name without a dot has no extension.
        String extension = "";
        String nameWithoutExtension = originalName;
        int lastDotIndex = originalName.lastIndexOf(".");
        if (lastDotIndex != -1) {
            extension = originalName.substring(lastDotIndex);
            nameWithoutExtension = originalName.substring(0, lastDotIndex);
        }
        String safeName = HashUtil.hash(nameWithoutExtension);
        return safeName + "_" + System.currentTimeMillis() + extension;
    }

    /**
     * Requests link-preview data for urlStr and, on success, stores the server's content JSON as
     * the message's media data. isFetchingMetaData is true while the request is pending, which
     * stops checkUrlMetaData from starting another. Both callbacks set it back to false.
     */
    private static void fetchMetaDataFromServer(final String urlStr, final ChatMessage message, final ApplicationController app) {
        message.setFetchingMetaData(true);
        WSOnMedia rest = new WSOnMedia(app);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "getMetaDataFromServer: " + response);
                message.setFetchingMetaData(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("code")) {
                        // The code arrives as a string; a non-numeric value throws and is caught
                        // by the catch below.
                        int code = Integer.parseInt(jsonObject.getString("code"));
                        if (code == 200) {
                            if (jsonObject.has("content")) {
                                String content = jsonObject.getString("content");
                                Logger.logVerbose(TAG, "content: " + content);
                                // Gson parsing only checks that the content maps to FeedContent;
                                // the raw JSON string is what gets stored on the message.
                                FeedContent c = new Gson().fromJson(content, FeedContent.class);
                                if (c != null) {
                                    Logger.logVerbose(TAG, "feedcontent: ok");
                                    message.setMediaData(content);
                                    // The message is saved first and then its thread is refreshed,
                                    // so the rebound row reads the new media data.
                                    app.getMessageBusiness().updateMessage(message);
                                    app.getMessageBusiness().refreshThread(message.getThreadId());
                                }
                            }
                        } else {
                            if (jsonObject.has("desc")) {
                                String desc = jsonObject.getString("desc");
                                Logger.logInfo(TAG, "Error " + desc);
                            } else {
                                Logger.logInfo(TAG, "Error 2");
                            }
                        }
                    } else {
                        Logger.logInfo(TAG, "Error 1");
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "getMetaDataFromServer parse error", e);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                // Clearing the flag on network errors lets a later checkUrlMetaData try again.
                message.setFetchingMetaData(false);
            }
        };
        rest.getMetaData(urlStr, listener, errorListener, false);
    }

    /**
     * Sent messages, and received ones that already have a local path, go straight to
     * openFileWithIntent. A received file with status 5 starts a download, asking for storage
     * permission first below Android 13. Any other status is only logged.
     */
    public static void checkDownloadOrOpenFile(ApplicationController app, BaseSlidingFragmentActivity activity, ChatMessage message) {
        if (message.getDirection() == MessageEnums.MessageDirection.send || !TextUtils.isEmpty(message.getFilePath())) {
            openFileWithIntent(message, activity, message.getFilePath(), false, message.getFileName());
        } else {
            if (message.getStatus() == 5) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionHelper.isPermissionGranted(app, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionHelper.requestPermissionWithRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 17);
                    } else {
                        app.getMochaBusiness();
                        app.getMochaBusiness().downloadMessageFile(message);
                    }
                } else {
                    app.getMochaBusiness();
                    app.getMochaBusiness().downloadMessageFile(message);
                }
            } else {
                Logger.logDebug(TAG, "checkDownloadOrOpenFile: " + message.toString());
            }
        }
    }

    /**
     * Status 6 only logs, so the tap does nothing. Otherwise the video screen is opened with the
     * message's thread id and message id as the "thread_id" and "id" extras.
     */
    public static void checkDownloadOrOpenVideo(ApplicationController app, BaseSlidingFragmentActivity activity, ChatMessage message) {
        if (message.getStatus() == 6) {
            Logger.logDebug(TAG, "checkDownloadOrOpenVideo: loading ");
        } else {
            Intent intent = new Intent(activity, VideoMochaActivity.class);
            intent.putExtra("thread_id", message.getThreadId());
            intent.putExtra("id", message.getId());
            activity.startActivity(intent);
        }
    }

    /**
     * Returns a file usable as a thumbnail. Non-images are returned as is. Images over 307200
     * bytes (300 KiB) are rescaled into rootPath + "/.cpthumbs" under fileName; smaller images, or
     * a rescale that returns null, are copied there instead. It returns null for an empty path or
     * a missing file.
     */
    public static File getThumbnailFile(String path, String fileName, Context activity) {
        if (TextUtils.isEmpty(path))
            return null;
        File thumb = new File(path);
        if (thumb.exists()) {
            if (isImageFile(path)) {
                if (thumb.length() > 307200L) {
                    String imgPath = MessageHelper.scaleAndSaveImage(
                            path, "/.cpthumbs", fileName,
                            NotificationSettings.getInstance(activity).isImageHd());
                    if (imgPath != null) {
                        return new File(imgPath);
                    }
                }
                String newDir = AppConstants.StoragePaths.rootPath + "/.cpthumbs";
                return FileUtils2.copyFile(path, newDir + "/" + fileName);
            } else {
                return thumb;
            }
        } else {
            return null;
        }
    }

    /**
     * Runs only for text messages that are not already fetching and whose metaDataId is not -1.
     * The first whitespace-separated word that matches Patterns.WEB_URL and parses as a
     * java.net.URL triggers a fetch, and the method returns.
     */
    public static void checkUrlMetaData(ChatMessage message, ApplicationController app) {
        if (message.getMessageType() == MessageEnums.MessageType.text && !message.isFetchingMetaData() && message.getMetaDataId() != -1) {
            String content = message.getContent();
            try {
                String[] wordsStringArray = content.split("\\s+");
                if (wordsStringArray.length > 0) {
                    for (String checkString : wordsStringArray) {
                        Matcher m = Patterns.WEB_URL.matcher(checkString);
                        if (m.matches()) {//check if url
                            try {
                                // Patterns.WEB_URL also matches bare host names without a scheme,
                                // which java.net.URL rejects. That exception is caught and the
                                // scan moves on to the next word.
                                URL url = new URL(checkString);
                                String host = url.getHost();
                                fetchMetaDataFromServer(checkString, message, app);
                                return;
                            } catch (Exception e) {
                                Logger.logErrorWithThrowable(TAG, "Exception checkFirstUrlAndGetMetaData", e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
            Logger.logVerbose(TAG, "content ko chua url");
            // With no usable URL, or null content caught above, metaDataId is set to -1 and saved,
            // so this message is skipped on every later call.
            message.setMetaDataId(-1);
            app.getMessageBusiness().updateMessage(message);
        }
    }


}
