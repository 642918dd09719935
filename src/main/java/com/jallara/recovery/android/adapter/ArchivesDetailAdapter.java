/*
 * Renders follow-up archive entries as rows with a title, a creation date, content, an uploader
 * line and up to three thumbnails. The thumbnails are loaded through the shared ImageLoader from a
 * fixed media address. Tapping a thumbnail that has an image name opens ImageDragActivity for a
 * result, passing that name as "imgId" with a separate request code per slot, so the result
 * returns to the hosting activity.
 */
package com.jallara.recovery.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.objsp.framework.images.core.ImageLoader;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.image.ImageDragActivity;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.ArchivesDetailEntity;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 档案详情适配器
 */
public class ArchivesDetailAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, since the click handlers cast it to start ImageDragActivity for a
	 * result.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<ArchivesDetailEntity> list;
	/**
	 * Entry for the row being bound, shared across getView calls. The click handlers read
	 * list.get(position) instead, so they see whatever entry sits at that position when tapped.
	 */
	private ArchivesDetailEntity cle;
	private ImageLoader imageLoader;

	public ArchivesDetailAdapter(Context context,
			List<ArchivesDetailEntity> list, ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final because the three click handlers capture it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myholder holder;
		View v = convertView;
		if (v == null || v instanceof View) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_user_archives_detail_item,
					null);
			holder.title = (TextView) v.findViewById(R.id.detail_title);
			holder.date = (TextView) v.findViewById(R.id.detail_date);
			holder.content = (TextView) v.findViewById(R.id.detail_content);
			holder.bottom = (TextView) v.findViewById(R.id.detail_bottom);
			holder.img1 = (ImageView) v.findViewById(R.id.detail_img1);
			holder.img2 = (ImageView) v.findViewById(R.id.detail_img2);
			holder.img3 = (ImageView) v.findViewById(R.id.detail_img3);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();
		}
		cle = list.get(position);
		if (cle != null) {
			ViewBiz.setText(holder.title, cle.getTitle(), "");
			// The creation time is formatted with the yyyy-MM-dd pattern, so only the day is
			// shown.
			ViewBiz.setText(holder.date, DateUtils.getTime(cle.getCreateTime(),
					new SimpleDateFormat("yyyy-MM-dd")), "");
			ViewBiz.setText(holder.content, cle.getContent(), "");
			// Follow-up type 1 shows "uploaded by" followed by the nurse's name; any other type
			// shows "uploaded by me".
			if (cle.getFollowupType() == 1) {
				ViewBiz.setText(holder.bottom, "由" + cle.getNurseName() + "上传",
						"");
			} else {
				ViewBiz.setText(holder.bottom, "由本人上传", "");
			}
		}

		// All three thumbnails are hidden only when every image name is empty; otherwise the first
		// slot is always loaded.
		if (StringUtils.isEmpty(cle.getFollowupImage1())
				&& StringUtils.isEmpty(cle.getFollowupImage2())
				&& StringUtils.isEmpty(cle.getFollowupImage3())) {
			holder.img1.setVisibility(View.GONE);
			holder.img2.setVisibility(View.GONE);
			holder.img3.setVisibility(View.GONE);
		} else {
			imageLoader.displayImage("http://media.example:8080/care-media/image/simg/"
					+ cle.getFollowupImage1(), holder.img1);
			// Slot 2 starts hidden and is shown only when a second image name exists. For example,
			// names only in slots 1 and 3 leave img1 and img3 visible and img2 hidden.
			holder.img2.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(cle.getFollowupImage2())) {
					holder.img2.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://media.example:8080/care-media/image/simg/"
							+ cle.getFollowupImage2(), holder.img2);
					// Slot 3 is hidden here; the next check shows it again when a third name
					// exists.
					holder.img3.setVisibility(View.GONE);
				
			}
			if (!StringUtils.isEmpty(cle.getFollowupImage3())) {
				holder.img3.setVisibility(View.VISIBLE);
				imageLoader.displayImage("http://media.example:8080/care-media/image/simg/"
						+ cle.getFollowupImage3(), holder.img3);
			}

		}
		// Each handler looks up the entry again at tap time and starts the activity only when that
		// slot has an image name, so tapping a slot with no name does nothing.
		holder.img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, ImageDragActivity.class);
				in.putExtra("imgId", list.get(position).getFollowupImage1());
				// Request codes 86, 87 and 88 tell the first, second and third slot apart when the
				// result comes back.
				if (!StringUtils.isEmpty(list.get(position).getFollowupImage1())) {
					((Activity) context).startActivityForResult(in, 86);

				}
			}
		});
		holder.img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, ImageDragActivity.class);
				in.putExtra("imgId", list.get(position).getFollowupImage2());
				if (!StringUtils.isEmpty(list.get(position).getFollowupImage2())) {
					((Activity) context).startActivityForResult(in, 87);

				}
			}
		});
		holder.img3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, ImageDragActivity.class);
				in.putExtra("imgId", list.get(position).getFollowupImage3());
				if (!StringUtils.isEmpty(list.get(position).getFollowupImage3())) {
					((Activity) context).startActivityForResult(in, 88);

				}
			}
		});
		return v;
	}

	private static class Myholder {
		private TextView title;
		private TextView date;
		private TextView content;
		private TextView bottom;
		private ImageView img1;
		private ImageView img2;
		private ImageView img3;
	}

}
