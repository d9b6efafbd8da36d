/*
 * Fills a ListView with comment rows from a LlyVipDetailBean comment list. A row whose nick name
 * is "无评论" gets a freshly inflated comment_item3 placeholder with no holder. Every other row uses
 * comment_item2 with a tagged ViewHolder, which is reused when the convert view carries one. Each
 * bound row wires three taps: the row opens TalkActivity to reply to that commenter, the avatar
 * opens DetailDataActivity for the commenter, and in replies the "name:" span opens
 * DetailDataActivity for the replied-to member.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.fragment.TalkActivity;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.lly.LlyVipDetailBean;
import com.sellenex.meilin.R;
import com.sellenex.my.view.TextViewFixTouchConsume;
import com.sellenex.util.ClickSpannable;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.SmileUtils;
import com.sellenex.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Scratch value used only inside getView's reply-rebuilding loop, holding one rebuilt piece at
	 * a time.
	 */
	private String mS1;
	private Context context;
	private List<LlyVipDetailBean.ReturnDataBean.CommentListBean> data;
	private Handler handler;
	/**
	 * Sent to TalkActivity as the int "position" extra. The first reply tap that finds it empty
	 * replaces it with "0", and it must parse as an int.
	 */
	private String mPosition;

	public CommentAdapter(Context context, Handler handler, List<LlyVipDetailBean.ReturnDataBean.CommentListBean> data, String s) {
		this.context=context;
		this.handler=handler;
		this.data=data;
		mPosition = s;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (data.get(position).getNick_name().equals("无评论")){
			return LayoutInflater.from(context).inflate(R.layout.comment_item3, null);
		}else {
			ViewHolder viewHolder = null;
			if (view==null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.comment_item2, null);
				viewHolder.icon = (LoadNetImageView) view.findViewById(R.id.icon);
				viewHolder.mLinearLayout = (LinearLayout) view.findViewById(R.id.root_all);
				viewHolder.nick = (TextView) view.findViewById(R.id.nick);
				viewHolder.sex = (ImageView) view.findViewById(R.id.sex);
				viewHolder.time = (TextView) view.findViewById(R.id.time);
				viewHolder.address = (TextViewFixTouchConsume) view.findViewById(R.id.address);
				viewHolder.tvSmallContent = (TextView) view.findViewById(R.id.tv_small_content);
				view.setTag(viewHolder);
			} else {
				// A convert view without a tag is the untagged placeholder layout. It cannot be
				// reused, so a fresh comment_item2 is built instead of casting a null tag.
				if (view.getTag() == null) {
					viewHolder = new ViewHolder();
					view = LayoutInflater.from(context).inflate(R.layout.comment_item2, null);
					viewHolder.icon = (LoadNetImageView) view.findViewById(R.id.icon);
					viewHolder.mLinearLayout = (LinearLayout) view.findViewById(R.id.root_all);
					viewHolder.nick = (TextView) view.findViewById(R.id.nick);
					viewHolder.sex = (ImageView) view.findViewById(R.id.sex);
					viewHolder.time = (TextView) view.findViewById(R.id.time);
					viewHolder.address = (TextViewFixTouchConsume) view.findViewById(R.id.address);
					viewHolder.tvSmallContent = (TextView) view.findViewById(R.id.tv_small_content);
					view.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) view.getTag();
				}
			}
			final LlyVipDetailBean.ReturnDataBean.CommentListBean commentListBean = data.get(position);
			viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Taps on one's own comment (nick name equal to the stored "nick_name") or on
					// the marker do nothing. The single | evaluates both comparisons, but the
					// outcome matches ||.
					if (commentListBean.getNick_name().equals(SharedPreUtils.getString("nick_name", context))| commentListBean.getNick_name().equals("无评论")) {

						return;
					} else {
						Intent intent = new Intent(context, TalkActivity.class);
						intent.putExtra("id",commentListBean.getNews_id());
						if (TextUtils.isEmpty(mPosition)) {
							mPosition = "0";
						}
						// Integer.parseInt throws NumberFormatException if mPosition is non-empty
						// but not numeric.
						intent.putExtra("position", Integer.parseInt(mPosition));
						intent.putExtra("reply_name",commentListBean.getNick_name());
						intent.putExtra("reply_member_id",commentListBean.getMember_id());
						// Both member_id and reply_member_id carry the commenter's id.
						intent.putExtra("member_id",commentListBean.getMember_id());
						context.startActivity(intent);
					}
				}
			});

			LoadNetImageView icon = viewHolder.icon;
			icon.setImageUrl(context, data.get(position).getAvatar());
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reads data.get(position) at tap time, so it uses whatever entry sits at that
					// index when the tap happens.
					context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", data.get(position).getMember_id()));
				}
			});
			viewHolder.nick.setText(data.get(position).getNick_name());
			// Any sex value other than "男" or "女" hides the icon but keeps its space, since it
			// uses INVISIBLE rather than GONE.
			if (data.get(position).getSex().equals("男")) {
				viewHolder.sex.setVisibility(View.VISIBLE);
				viewHolder.sex.setImageResource(R.drawable.xq1x_04);
			} else if (data.get(position).getSex().equals("女")) {
				viewHolder.sex.setVisibility(View.VISIBLE);
				viewHolder.sex.setImageResource(R.drawable.xq1x_05);
			} else {
				viewHolder.sex.setVisibility(View.INVISIBLE);
			}
			viewHolder.tvSmallContent.setVisibility(View.GONE);
			viewHolder.time.setText(data.get(position).getPost_time());
			final String comment = data.get(position).getComment();
			// Only the exact value "Y" marks a reply; anything else takes the plain-comment
			// branch.
			if (data.get(position).getIs_replay().equals("Y")) {
				String s = data.get(position).getRe_nick_name() + ":";
				// After ToDBC normalises full-width characters, the text is split on "]" and "] "
				// is restored after each piece containing "[". For example, "[a]hi" splits into
				// "[a" and "hi" and becomes "[a] hi". Pieces without "[" lose their "]", and
				// trailing empty pieces are dropped by split.
				String[] split = ToDBC(comment).split("]");
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < split.length; i++) {
					if (split[i].contains("[")) {
						mS1 = split[i] + "] ";
					} else {
						mS1 = split[i];
					}
					builder.append(mS1);
				}
				String content = builder.toString();
				Spannable span = SmileUtils.getSmiledText(context, ("回复:" + s + content));
				// The clickable range is counted from the end and covers s just before content.
				// For example, "回复:" (3) + "Ann:" (4) + a content of length 5 gives a span of
				// length 12, and the click covers offsets 3 to 7.
				span.setSpan(new ClickSpannable(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", data.get(position).getReply_member_id()));
					}
				}), span.length() - s.length() - content.length(), span.length() - content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.address.setUrlText(span, TextView.BufferType.SPANNABLE);
				// LinkMovementMethod is what delivers taps to the ClickSpannable.
				viewHolder.address.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				// Greys the comment from 0 to the raw comment's length.
				Spannable span = SmileUtils.getSmiledText(context, (comment));
				// 设置内容颜色
				span.setSpan(new ForegroundColorSpan(Color.rgb(128, 128, 128)), 0, data.get(position).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				viewHolder.address.setUrlText(span, TextView.BufferType.SPANNABLE);
			}

			return view;
		}


	}


	class ViewHolder {
		TextViewFixTouchConsume address;
		LoadNetImageView icon;
		LinearLayout mLinearLayout;
		TextView nick;
		ImageView sex;
		TextView time;
		TextView tvSmallContent;
	}

	/**
	 * Converts full-width characters to half-width. The ideographic space 12288 becomes a plain
	 * space 32, and codes 65281..65374 shift down by 65248 to 33..126; for example, 'Ａ' (65313)
	 * becomes 'A' (65). Other characters are unchanged, and a null input throws.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
