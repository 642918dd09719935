/*
 * Shows a list of appointment orders, one row per OrderEntity, with service name, order status,
 * patient name, date and time period, the nurse's avatar and a chat icon. getView fills each row
 * from the list entry at that position and picks the chat icon from the entry's chat state. For
 * chat state 1 it also starts a looping fade on the icon through startFlick. Tapping the icon
 * opens a chat through HXLoginBiz.jumpChat, using the patient phone read once in the constructor
 * and a flag chosen from the entry's online consultation status.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.objsp.framework.images.core.ImageLoader;
import com.objsp.framework.utils.PreferencesUtils;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.HXLoginBiz;
import com.jallara.recovery.android.biz.ImageLoaderBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.OrderEntity;
import com.jallara.recovery.android.views.RoundImageView;

import java.util.List;

/**
 * 我的预约适配器
 */
public class OrderAdapter extends BaseAdapter {

	/**
	 * Kept for the click handler, which passes it on to HXLoginBiz.jumpChat.
	 */
	private Context context;
	private List<OrderEntity> list;
	private LayoutInflater inflater;
	/**
	 * Holds the entry for the row being bound and is overwritten on every getView call, which is
	 * why the click handler reads list.get(position) again instead of using this field.
	 */
	private OrderEntity orderEntity;
	private ImageLoader imageLoader;
	/**
	 * Read once in the constructor from the "patientPhone" preference, so later changes to that
	 * preference are not seen by this adapter.
	 */
	private String phone;

	public OrderAdapter(Context context, List<OrderEntity> list,
			ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		phone = PreferencesUtils.getString(context, "patientPhone");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the index, not the entry, if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup arg2) {

		Myholder myholder = null;
		if (conView == null || conView instanceof View) {
			myholder = new Myholder();
			conView = inflater.inflate(R.layout.nursing_order_item, null);

			myholder.type = (TextView) conView
					.findViewById(R.id.productName);
			myholder.state = (TextView) conView
					.findViewById(R.id.productStatus);
			myholder.name = (TextView) conView
					.findViewById(R.id.serviceManText);
			myholder.time = (TextView) conView.findViewById(R.id.timeText);
			myholder.header = (RoundImageView) conView
					.findViewById(R.id.nurseImg);
			myholder.icon = (ImageView) conView.findViewById(R.id.chat_icon);

			conView.setTag(myholder);

		} else {
			myholder = (Myholder) conView.getTag();
		}

		orderEntity = list.get(position);
		if (orderEntity != null) {
			ViewBiz.setText(myholder.type, orderEntity.getServiceType()
					.getServiceName(), "");
			ViewBiz.setText(myholder.state, orderEntity
					.getNursingOrderStatus().getName(), "");
			ViewBiz.setText(myholder.name, orderEntity.getPatientName(), "");
			// Date and time period are joined with a single space between them.
			ViewBiz.setText(myholder.time, orderEntity.getApptDate() + " "
					+ orderEntity.getTimePeriod(), "");

			/**
			 * 判断是否有消息，并显示相应的图标
			 */
			if (orderEntity.getChatState() == 1) {

				// Chat state 1 uses the new-message icon and starts the looping fade. States 2 and
				// 3 pick their own icons, and any other value leaves the icon as the layout
				// defines it.
				myholder.icon.setImageResource(R.drawable.chaticon_new);
				startFlick(myholder.icon);
			} else if (orderEntity.getChatState() == 2) {

				myholder.icon.setImageResource(R.drawable.chaticon_okay);
			} else if (orderEntity.getChatState() == 3) {
				myholder.icon.setImageResource(R.drawable.chaticon_wait);
			}

			// The avatar address is the media image path followed by the nurse's avatar file id,
			// with default_doctor passed as the fallback image.
			ImageLoaderBiz.loaderImage(imageLoader,
					"http://www.media-host.example:8080/care-media/image/simg/" + orderEntity.getNurseAvatarFileId(),
					myholder.header, R.drawable.default_doctor);

			/**
			 * 点击进入环信聊天界面
			 */
			myholder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				
					// An empty status sends consultation time "0" with flag true. "NOTSTART" sends
					// the entry's consultation time with flag false, and any other status sends
					// that time with flag true. Every branch reads list.get(position) at click
					// time, so it sees whatever entry is at that index then.
					if (!StringUtils.isEmpty(list.get(position).getOnlineConsultationStatus())) {

						if (list.get(position).getOnlineConsultationStatus().equals("NOTSTART") ) {

							// The nurse id becomes a string by concatenation, and the chat peer is
							// "nurse_" followed by the nurse's account mobile.
							HXLoginBiz.jumpChat(
									context,
									phone,
									list.get(position).getNurseId() + "",
									"nurse_"
											+ list.get(position)
													.getNurseAccountMobile(),
									list.get(position).getOnlineConsultationTime(),
									false,list.get(position).getApptStartTime());
						} else {
						
							HXLoginBiz.jumpChat(
									context,
									phone,
									list.get(position).getNurseId() + "",
									"nurse_"
											+ list.get(position)
													.getNurseAccountMobile(),
									list.get(position).getOnlineConsultationTime(),
									true,list.get(position).getApptStartTime());
						}
					} else {

						HXLoginBiz.jumpChat(
								context,
								phone,
								list.get(position).getNurseId() + "",
								"nurse_"
										+ list.get(position).getNurseAccountMobile(),
								"0", true,list.get(position).getApptStartTime());
					}

				}
			});
		}

		return conView;
	}

	/**
	 * Caches the looked-up child views of one row and is stored as that row's tag.
	 */
	private static class Myholder {

		private TextView type;
		private TextView state;
		private TextView name;
		private TextView time;
		private RoundImageView header;
		private ImageView icon;
	}

	/**
	 * 开始闪动
	 * 
	 * @param view
	 */
	private void startFlick(View view) {
		if (null == view) {
			return;
		}
		// Fades alpha from 1 to 0 over 300 ms at a linear rate, then reverses back, with no end.
		// One full blink therefore takes 600 ms and lasts until clearAnimation is called on the
		// view.
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(300);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(alphaAnimation);
	}

	/**
	 * 停止闪动
	 * 
	 * @param view
	 */
	private void stopFlick(View view) {
		if (null == view) {
			return;
		}
		// Removing the animation stops the fade and the view is drawn at its normal alpha again.
		view.clearAnimation();
	}
}
