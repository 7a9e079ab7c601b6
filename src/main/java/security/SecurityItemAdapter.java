/*
 * Renders one category of security entries in a RecyclerView. The category is fixed at
 * construction and maps each position to a single view type: spam or firewall SMS, blocked or
 * ignored numbers, news, vulnerabilities, or SMS detail messages. The SPAM_SMS category puts a
 * header row at position 0, so getItem shifts positions by one to reach the backing list. An empty
 * VULNERABILITY list still reports one row, which binds nothing. Row taps and long presses go to
 * an ItemEventListener. Header and per-number delete buttons go to a PhoneNumberCallback, and the
 * editable flag hides those delete buttons.
 */
package security;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.module.security.helper.SecurityHelper;
import com.jalrolix.mocha.module.security.model.LogModel;
import com.jalrolix.mocha.module.security.model.NewsModel;
import com.jalrolix.mocha.module.security.model.PhoneNumberModel;
import com.jalrolix.mocha.module.security.model.VulnerabilityModel;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;
import java.util.Date;

import app.base3.CachedViewHolder;

import app.callback.PhoneNumberCallback;

import app.ui.widget.ItemEventListener;

public class SecurityItemAdapter extends RecyclerView.Adapter {
    // list categories
    static final int FIREWALL_NUMBER = 222;
    /**
     * Category constants passed to the constructor; getItemViewType maps each one to a view type
     * below.
     */
    static final int FIREWALL_SMS = 223;
    static final int SPAM_SMS = 224;
    static final int SPAM_NUMBER = 225;
    static final int IGNORED_NUMBER = 226;
    static final int NEWS = 227;
    static final int VULNERABILITY = 228;
    static final int SPAM_SMS_DETAIL = 233;
    static final int FIREWALL_SMS_DETAIL = 234;

    /**
     * Log tag used only when an unknown view type is inflated.
     */
    private static final String TAG = "b";
    /**
     * viewTypeNone covers any category not listed in getItemViewType and inflates the blank
     * layout.
     */
    private final int viewTypeNone = 0;
    private final int viewTypeSpamHeader = 1;
    private final int viewTypeSpamSms = 2;
    private final int viewTypeSpamNumber = 3;
    private final int viewTypeIgnoredNumber = 4;
    private final int viewTypeFirewallNumber = 5;
    private final int viewTypeFirewallSms = 6;
    private final int viewTypeNews = 7;
    private final int viewTypeVulnerability = 8;
    private final int viewTypeSmsDetail = 9;
    private BaseSlidingFragmentActivity activity;
    private int category;
    /**
     * Stored as given with no copy, so the caller's later edits to this list show here after a
     * refresh.
     */
    private ArrayList items;
    private ItemEventListener itemListener;
    /**
     * When true, the delete buttons on number rows are hidden.
     */
    private boolean editable;
    private PhoneNumberCallback securityListener;

    public SecurityItemAdapter(BaseSlidingFragmentActivity activity, int category, ArrayList items) {
        this.activity = activity;
        this.category = category;
        this.items = items;
    }

    public Object getItem(int position) {
        // Skips the SPAM_SMS header row. Example: with three items, positions 1 to 3 map to items
        // 0 to 2, and position 0 becomes -1, which fails the bounds check and returns null.
        if (category == SPAM_SMS) {
            position -= 1;
        }
        if (items != null && items.size() > position && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (items != null) {
            count += items.size();
        }
        // + header
        if (category == SPAM_SMS && count > 0) {
            count += 1;
        }
        // an empty vulnerability list still shows one row
        if (category == VULNERABILITY && count == 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in a category shares one view type, except that SPAM_SMS uses the header type
        // at position 0.
        switch (category) {
            case SPAM_SMS:
                if (position == 0) return viewTypeSpamHeader;
                else return viewTypeSpamSms;
            case SPAM_NUMBER:
                return viewTypeSpamNumber;
            case IGNORED_NUMBER:
                return viewTypeIgnoredNumber;
            case FIREWALL_SMS:
                return viewTypeFirewallSms;
            case FIREWALL_NUMBER:
                return viewTypeFirewallNumber;
            case NEWS:
                return viewTypeNews;
            case VULNERABILITY:
                return viewTypeVulnerability;
            case SPAM_SMS_DETAIL:
            case FIREWALL_SMS_DETAIL:
                return viewTypeSmsDetail;
        }
        return viewTypeNone;
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case viewTypeNone:
            default: {
                // Any view type with no case here also gets the blank layout.
                AppLogger.logVerbose(TAG, "unknown viewHolder");
                itemView = LayoutInflater.from(activity).inflate(R.layout.holder_empty, parent, false);
            }
            break;
            case viewTypeSpamHeader: {
                itemView = LayoutInflater.from(activity).inflate(R.layout.holder_security_header_spam_sms, parent, false);
            }
            break;
            case viewTypeSpamSms:
            // Spam and firewall SMS rows share one layout; bind picks the icon and title source by
            // view type.
            case viewTypeFirewallSms: {
                itemView = LayoutInflater.from(activity).inflate(R.layout.holder_security_sms, parent, false);
            }
            break;
            case viewTypeNews: {
                itemView = LayoutInflater.from(activity).inflate(R.layout.holder_security_news, parent, false);
            }
            break;
            case viewTypeVulnerability: {
                itemView = LayoutInflater.from(activity).inflate(R.layout.holder_security_vulnerability, parent, false);
            }
            break;
            case viewTypeSmsDetail: {
                itemView = LayoutInflater.from(activity).inflate(R.layout.holder_security_sms_detail, parent, false);
            }
            break;
            case viewTypeSpamNumber:
            case viewTypeIgnoredNumber:
            // Spam, ignored and firewall number rows share one layout and differ only in icon and
            // delete action.
            case viewTypeFirewallNumber: {
                itemView = LayoutInflater.from(activity).inflate(R.layout.holder_security_phonenumber, parent, false);
            }
            break;
        }
        return new CachedViewHolder(itemView);
    }

    public void setSecurityListener(PhoneNumberCallback securityListener) {
        this.securityListener = securityListener;
    }

    public void setItemListener(ItemEventListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * A tap goes to onItemLongClick and a long press to onItemClick, as RecyclerHolder's do.
     * Listeners capture the adapter position at bind time; a list change without a rebind leaves
     * them reporting the old position and item.
     */
    public void bindClickListeners(View view, final int position, final Object item) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemListener is read when the click happens, not at bind time, so a listener
                    // set after binding still receives clicks.
                    if (itemListener != null) {
                        itemListener.onItemLongClick(v, position, item);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press only when a listener exists;
                    // otherwise the event is left unhandled.
                    if (itemListener != null) {
                        itemListener.onItemClick(v, position, item);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        int viewType = getItemViewType(position);
        if (h instanceof CachedViewHolder) {
            // getItem already applies the SPAM_SMS header offset, so item belongs to this row or
            // is null.
            Object item = getItem(position);
            CachedViewHolder holder = (CachedViewHolder) h;
            switch (viewType) {
                case viewTypeNone:
                default: {
                }
                break;
                case viewTypeSpamHeader: {
                    TextView buttonView = (TextView) holder.findView(R.id.button_delete);
                    if (buttonView != null) {
                        // Adds the underline flag on top of the TextView's existing paint flags,
                        // keeping the flags already set.
                        buttonView.setPaintFlags(buttonView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        buttonView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The header's button only asks the callback to refresh; no items
                                // are removed here.
                                if (securityListener != null) {
                                    securityListener.onRefresh();
                                }
                            }
                        });
                    }
                }
                break;
                case viewTypeSpamSms:
                case viewTypeFirewallSms: {
                    if (item instanceof LogModel) {
                        final LogModel logModel = (LogModel) item;
                        // The selected state drives both the row's selected look and the icon,
                        // which becomes a checkmark-style icon in place of the type icon.
                        holder.itemView.setSelected(logModel.isSelected());
                        holder.setImage(R.id.icon, logModel.isSelected() ? R.drawable.ic_security_selected :
                                viewType == viewTypeSpamSms ? R.drawable.ic_security_sms_spam : R.drawable.ic_security_sms_firewall);
                        // Spam rows show the sender, resolved through
                        // SecurityHelper.getContactName; firewall rows show the raw destination.
                        String name = viewType == viewTypeSpamSms ? SecurityHelper.getContactName(logModel.getSrc(), true) : logModel.getDest();
                        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
                        if (tvTitle != null) {
                            tvTitle.setText(name);
                            // Unread messages get a bold title.
                            tvTitle.setTypeface(null, logModel.isReaded() ? Typeface.NORMAL : Typeface.BOLD);
                        }
                        String content = logModel.getContent();
                        // An empty or null body hides the description view rather than leaving a
                        // blank line.
                        if (TextUtils.isEmpty(content)) {
                            holder.setVisible(R.id.tv_description, false);
                        } else {
                            holder.setVisible(R.id.tv_description, true);
                            holder.setHtmlText(R.id.tv_description, content);
                        }
                        long time = logModel.getTimeInt();
                        // A time of 0 or less counts as missing and hides the timestamp. Otherwise
                        // it is formatted against the current time.
                        if (time > 0) {
                            Date now = new Date();
                            long currentTime = now.getTime();
                            holder.setVisible(R.id.tv_datetime, true);
                            holder.setHtmlText(R.id.tv_datetime, TimeUtil.formatDateTime(time, currentTime, activity.getResources()));
                        } else {
                            holder.setVisible(R.id.tv_datetime, false);
                        }
                        bindClickListeners(holder.getItemView(), position, logModel);
                    }
                }
                break;
                case viewTypeSpamNumber:
                case viewTypeFirewallNumber: {
                    if (item instanceof PhoneNumberModel) {
                        final PhoneNumberModel phoneNumberModel = (PhoneNumberModel) item;
                        holder.itemView.setSelected(phoneNumberModel.isSelected());
                        holder.setImage(R.id.icon, phoneNumberModel.isSelected() ? R.drawable.ic_security_selected :
                                viewType == viewTypeSpamNumber ? R.drawable.ic_security_sms_spam : R.drawable.ic_security_number_ignore);
                        holder.setHtmlText(R.id.tv_title, phoneNumberModel.getName());
                        holder.setVisible(R.id.tv_description, false);
                        holder.setVisible(R.id.tv_datetime, false);
                        bindClickListeners(holder.getItemView(), position, phoneNumberModel);
                        // The delete button shows only while the list is not in editable mode.
                        holder.setVisible(R.id.button_delete, !this.editable);
                        holder.setClickListener(R.id.button_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (securityListener != null) {
                                    // The local viewType captured here picks the callback: spam
                                    // numbers report a selection, firewall numbers report a
                                    // deletion.
                                    if (viewType == viewTypeSpamNumber) {
                                        securityListener.onPhoneNumberSelected(phoneNumberModel);
                                    } else {
                                        securityListener.onPhoneNumberDeleted(phoneNumberModel);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
                case viewTypeIgnoredNumber: {
                    if (item instanceof PhoneNumberModel) {
                        final PhoneNumberModel phoneNumberModel = (PhoneNumberModel) item;
                        holder.itemView.setSelected(phoneNumberModel.isSelected());
                        holder.setImage(R.id.icon, phoneNumberModel.isSelected() ? R.drawable.ic_security_selected : R.drawable.ic_security_number_ignore);
                        holder.setHtmlText(R.id.tv_title, phoneNumberModel.getName());
                        holder.setVisible(R.id.tv_description, false);
                        holder.setVisible(R.id.tv_datetime, false);
                        bindClickListeners(holder.getItemView(), position, phoneNumberModel);
                        holder.setVisible(R.id.button_delete, !this.editable);
                        holder.setClickListener(R.id.button_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (securityListener != null) {
                                    // Ignored numbers always report a deletion, whatever the
                                    // list's mode.
                                    securityListener.onPhoneNumberDeleted(phoneNumberModel);
                                }
                            }
                        });
                    }
                }
                break;
                case viewTypeNews: {
                    if (item instanceof NewsModel) {
                        NewsModel newsModel = (NewsModel) item;
                        holder.setHtmlText(R.id.tv_title, newsModel.getTitle());
                        String description = newsModel.getShortContent();
                        // A missing short content hides the description, as for SMS rows.
                        if (TextUtils.isEmpty(description)) {
                            holder.setVisible(R.id.tv_description, false);
                        } else {
                            holder.setVisible(R.id.tv_description, true);
                            holder.setHtmlText(R.id.tv_description, description);
                        }
                        bindClickListeners(holder.getItemView(), position, newsModel);
                        ImageView ivAvatar = (ImageView) holder.findView(R.id.iv_cover);
                        if (ivAvatar != null) {
                            try {
                                // The cover image is carried as a Base64 string and decoded to
                                // bytes for Glide. Bad input, or a decode too large for memory, is
                                // caught and logged, and the cover stays as it was.
                                byte[] byteCover = android.util.Base64.decode(newsModel.getImage(), android.util.Base64.DEFAULT);
                                Glide.with(activity)
                                        .load(byteCover)
                                        .into(ivAvatar);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
                case viewTypeVulnerability: {
                    if (item instanceof VulnerabilityModel) {
                        VulnerabilityModel vulnerabilityModel = (VulnerabilityModel) item;
                        // The icon, title and hint are all resource ids taken from the model.
                        holder.setImage(R.id.icon, vulnerabilityModel.getResIcon());
                        holder.setTextRes(R.id.tv_title, vulnerabilityModel.getResName());
                        holder.setTextRes(R.id.tv_description, vulnerabilityModel.getResHint());
                        bindClickListeners(holder.getItemView(), position, vulnerabilityModel);
                    }
                }
                break;
                case viewTypeSmsDetail: {
                    if (item instanceof LogModel) {
                        LogModel logModel = (LogModel) item;
                        holder.setHtmlText(R.id.tv_message_content, logModel.getContent());
                        // The received-info block is hidden in every detail row.
                        holder.setVisible(R.id.layout_info_received, false);
                        long time = logModel.getTimeInt();
                        if (time > 0) {
                            holder.setVisible(R.id.tv_message_time, true);
                            holder.setHtmlText(R.id.tv_message_time, TimeUtil.formatTime(time));
                        } else {
                            holder.setVisible(R.id.tv_message_time, false);
                        }
                        // Compares this message with the one before it. For position 0,
                        // getItem(-1) returns null, so the first message always gets a date
                        // separator.
                        Object itemPosition = getItem(position - 1);
                        if (itemPosition instanceof LogModel) {
                            long timePreviousMessage = ((LogModel) itemPosition).getTimeInt();
                            // Example: two messages on the same day at positions 3 and 4. Position
                            // 4 hides the separator, and position 3 shows it only if position 2
                            // falls on a different day.
                            if (TimeUtil.isSameDay(timePreviousMessage, logModel.getTimeInt())) {
                                holder.setVisible(R.id.tv_message_separator_date, false);
                            } else {
                                holder.setVisible(R.id.tv_message_separator_date, true);
                                holder.setHtmlText(R.id.tv_message_separator_date, TimeUtil.formatDateSeparator(activity.getResources(), logModel.getTimeInt()));
                            }
                        } else {
                            holder.setVisible(R.id.tv_message_separator_date, true);
                            holder.setHtmlText(R.id.tv_message_separator_date, TimeUtil.formatDateSeparator(activity.getResources(), logModel.getTimeInt()));
                        }
                        bindClickListeners(holder.getItemView(), position, logModel);
                    }
                }
                break;
            }
        }
    }
}
