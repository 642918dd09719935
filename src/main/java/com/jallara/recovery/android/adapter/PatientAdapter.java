/*
 * Lists patient medical records. Each row shows the name, age, record type label and icon, the
 * last update time, and two buttons. RecordBiz maps the record type to both the label and the
 * icon. The update button opens AddArchivesActivity with isUpdate set, and the upload button opens
 * UpArchivesActivity. Each passes the record id as a string and is started for a result on the
 * hosting activity, with request code 220 or 221.
 */
package com.jallara.recovery.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.objsp.framework.utils.DateUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.user.archives.AddArchivesActivity;
import com.jallara.recovery.android.acts.user.patient.UpArchivesActivity;
import com.jallara.recovery.android.biz.RecordBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.PatientArchivesEntity;

import java.util.List;

public class PatientAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because both button handlers cast it to start activities for a result,
	 * and any other Context type throws ClassCastException on click.
	 */
	private Context context;
	private List<PatientArchivesEntity> list;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call with the record for the row being bound.
	 */
	private PatientArchivesEntity patientArchives;

	public PatientAdapter(Context context, List<PatientArchivesEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup arg2) {

		Myholder myholder = null;
		if (conView == null || conView instanceof View) {
			myholder = new Myholder();
			conView = inflater.inflate(R.layout.nursing_user_patient_item, null);

			myholder.name = (TextView) conView.findViewById(R.id.pati_name);
			myholder.age = (TextView) conView.findViewById(R.id.pati_age);
			myholder.depart = (TextView) conView.findViewById(R.id.pati_depart);
			myholder.date = (TextView) conView.findViewById(R.id.pati_date);
			myholder.img = (ImageView) conView.findViewById(R.id.pati_img);
			myholder.update = (Button) conView.findViewById(R.id.updateBtn);
			myholder.upload = (Button) conView.findViewById(R.id.uploadBtn);

			conView.setTag(myholder);

		} else {
			myholder = (Myholder) conView.getTag();
		}

		patientArchives = list.get(position);
		if (patientArchives != null) {
			
			ViewBiz.setText(myholder.name, patientArchives.getName(), "");
			// The age is followed by 岁 (years), so 35 shows as "35岁".
			ViewBiz.setText(myholder.age, patientArchives.getAge() + "岁", "");
			ViewBiz.setText(myholder.depart, RecordBiz.getType(patientArchives.getRecordType()), "");
			// Formatted from the record's add date by DateUtils.getTime and prefixed with "updated
			// at:".
			ViewBiz.setText(myholder.date, "更新于：" + DateUtils.getTime(patientArchives.getAddDate()), "");
		}
		myholder.img.setImageResource(RecordBiz.getIcon(patientArchives
				.getRecordType()));

		myholder.update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(context, AddArchivesActivity.class);
				// The target receives isUpdate=true plus the record id as a string, read from
				// list.get(position) at click time. Its reply reaches the hosting activity's
				// onActivityResult with request code 220.
				in.putExtra("isUpdate", true);
				in.putExtra("recordId", list.get(position).getRecordId() + "");
				((Activity) context).startActivityForResult(in, 220);
			}
		});

		myholder.upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(context, UpArchivesActivity.class);
				// Only the record id is sent here, and the reply comes back with request code 221.
				in.putExtra("recordId", list.get(position).getRecordId() + "");
				((Activity) context).startActivityForResult(in, 221);
			}
		});
		return conView;
	}

	/**
	 * Caches the looked-up child views of one row and is stored as that row's tag.
	 */
	private static class Myholder {

		private TextView name;
		private TextView age;
		private TextView depart;
		private TextView date;
		private ImageView img;
		private Button update;
		private Button upload;
	}
}
