/*
 * Declares the events a chat message list sends to its host screen: actions on a message (delete,
 * forward, reply, pin, recall, download, share and more), taps from the message row holders, and
 * two nested listeners for selection mode and data loading. Every method is abstract, so an
 * implementer must supply all of them, including ones it ignores. Most calls pass the ChatMessage
 * of the row involved, often with the View that was touched.
 */
package app.callback2;

import android.view.View;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.StickerItem2;

import enums.MessageEnums;
import app.message.ReplyMessage;

public interface AdvertiseData {

    void onScrollToBottom();

    /**
     * onMessageMarked and onMessageStarred have the same shape, each passing the message with a
     * boolean starred flag; neither calls the other, so each must be handled on its own.
     */
    void onMessageMarked(ChatMessage message, boolean starred);

    void onMessageDelete(ChatMessage message);

    void onMessageInfo(ChatMessage message);

    void onMessageForward(ChatMessage message);

    void onMessageStarred(ChatMessage message, boolean starred);

    void onMessageAvatarClick(View view, ChatMessage message);

    void onMessageExpanded(ChatMessage message, boolean expanded);

    void onMessageHide(ChatMessage message);

    void onMessageResend(ChatMessage message);

    void onMessageTextChanged(ChatMessage message, String text);

    void onMessageLongPress(ChatMessage message, View view);

    void onMessageCopy(ChatMessage message);

    void onMessageMenu(ChatMessage message, View view);

    void onMessageReply(ChatMessage message);

    void onMessageLocation(ChatMessage message);

    void onMessageDownload(ChatMessage message);

    void onMessageVideoClick(ChatMessage message, View view);

    void onMessagePin(ChatMessage message);

    void onMessageSticker(ChatMessage message);

    void onMessageMute(ChatMessage message);

    void onMessageRetry(ChatMessage message);

    void onMessageRecall(ChatMessage message);

    /**
     * The action comes as a MessageEnums.ContactAction; onContactActionClick below takes the same
     * two arguments.
     */
    void onContactAction(ChatMessage message, MessageEnums.ContactAction inviteResponse);

    void onReplyClick(ReplyMessage replyMessage);

    void onMessageMediaClick(ChatMessage message, MediaModel mediaModel);

    /**
     * Receives only the URL and a type string, without the message; onMessageUrlClick and
     * onPreviewUrlClick also pass the message.
     */
    void onLinkClick(String url, String type);

    void onMessageTouch(ChatMessage message, View view);

    void onMessageEdit(ChatMessage message);

    void onMessageEmoji(ChatMessage message);

    void onMessageImageClick(ChatMessage message, View view);

    void onMessageOpen(ChatMessage message);

    void onMessageSent(ChatMessage message);

    void onMessageUrlClick(ChatMessage message, String url);

    void onMessageRead(ChatMessage message);

    void onTextAction(String action, int type);

    void onMessageCallBack(ChatMessage message);

    void onStickerSelect(StickerItem2 sticker);

    void onMessageUnpin(ChatMessage message);

    void onMessageShare(ChatMessage message);

    void onMessageMediaSend(ChatMessage message, MediaModel result);

    void onMessageSave(ChatMessage message);

    /**
     * Kept apart from the message events: selection start and end carry no arguments.
     */
    interface SelectionListener {
        void onSelectionEnd();
        void onSelectionStart();
    }

    /** Told when a reload of the stored data starts and when all of it is loaded. */
    interface LoadCallback {
        void onStartLoadData();

        void onLoadAllDone();
    }

    // Row callbacks that the chat message holders (chat.holder.*) call.

    void onTextMessageClick(ChatMessage message);

    void onMessageClick(ChatMessage message);

    void onMessageLongClick(ChatMessage message, View view);

    /**
     * Takes the same arguments as onMessageLongClick above; both must be implemented, and neither
     * forwards to the other.
     */
    void onLongClickMessage(ChatMessage message, View view);

    void onTimeClick();

    void onRetryClick(ChatMessage message);

    void onReportClick(ChatMessage message);

    /**
     * Unlike most row callbacks, this passes number and name strings instead of the message.
     */
    void onAvatarClick(String number, String name);

    void onReplyMessageClick(ReplyMessage replyMessage);

    void onReplyImageClick(ReplyMessage replyMessage);

    void onReactClick(ChatMessage message, View view);

    void onReactionListClick(ChatMessage message, View view);

    void onReactionLongClick(View view, ChatMessage message);

    void onImageClick(ChatMessage message);

    /**
     * The isLongClick flag separates a long press from a tap on the same file row.
     */
    void onFileClick(ChatMessage message, boolean isLongClick);

    void onFileDownloadClick(ChatMessage message, boolean open);

    void onVoicemailClick(ChatMessage message);

    void onContactClick(ChatMessage message);

    void onVoiceStickerClick(ChatMessage message, View view);

    void onShareVideoClick(ChatMessage message, View view);

    void onWatchVideoClick(ChatMessage message, boolean autoPlay);

    void onLocationClick(ChatMessage message);

    void onGiftClick(ChatMessage message);

    /**
     * Overload of onGiftClick that also carries a MediaModel; onGiftCrbt and onGiftCrbtClick take
     * the same pair of arguments.
     */
    void onGiftClick(ChatMessage message, MediaModel song);

    void onStickerClick(StickerItem2 sticker);

    void onSuggestStickerClick(StickerItem2 sticker);

    void onPreviewUrlClick(ChatMessage message, String url);

    void onDeepLinkClick(ChatMessage message, String link);

    void onAdvertiseClick(ChatMessage message, String link);

    void onFakeMoClick(ChatMessage message);

    void onLuckyWheelSosClick(ChatMessage message);

    void onContactActionClick(ChatMessage message, MessageEnums.ContactAction action);

    void onNumberClick(String number, int type);

    void onPhoneNumberClick(String number, int type);

    /**
     * onPollDetailClick and onShowPollDetail take identical arguments, a message and a showResult
     * flag.
     */
    void onPollDetailClick(ChatMessage message, boolean showResult);

    void onShowPollDetail(ChatMessage message, boolean showResult);

    void onFollowRoom(ChatMessage message);

    void onJoinRoomClick(ChatMessage message);

    void onCallBackClick(ChatMessage message);

    void onBubbleClick(ChatMessage message);

    void onAcceptClick(ChatMessage message);

    void onAcceptGroupClick(ChatMessage message);

    void onReinviteClick(ChatMessage message);

    void onReinviteFbClick(ChatMessage message);

    void onTryPlayClick(ChatMessage message);

    void onAcceptMusicInvite(ChatMessage message, MediaModel song);

    void onCancelMusicInvite(ChatMessage message);

    void onReinviteMusic(ChatMessage message);

    void onReinviteMusicViaFacebook(ChatMessage message);

    void onTryPlayMusic(ChatMessage message);

    void onMusicClick(ChatMessage message, MediaModel song);

    void onGiftCrbt(ChatMessage message, MediaModel song);

    void onGiftCrbtClick(ChatMessage message, MediaModel song);

    void onLixiClick(ChatMessage message);

    void onOpenLixiClick(ChatMessage message);

    void onReplyLixiClick(ChatMessage message);

    void onBannerLixiClick(ChatMessage message);

    void onRetryLixi(ChatMessage message);

    void onAgreeClick(ChatMessage message);

    void onUpointAgreeClick(ChatMessage message);
}
