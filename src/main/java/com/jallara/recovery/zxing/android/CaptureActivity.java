/*
 * Scans QR codes from the camera preview and returns the decoded text. The lifecycle and the
 * surface callbacks decide when the camera opens: onResume starts it if the surface already
 * exists, and otherwise surfaceCreated does. Each preview frame arrives through a one-shot
 * callback and is decoded with the TRY_HARDER hint. If decoding fails, onFrame asks for the next
 * single frame; if it succeeds, onFrame returns the text and finishes. onPause closes the camera
 * every time the activity leaves the foreground.
 */
package com.jallara.recovery.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jallara.recovery.R;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码扫描：从相机预览帧中识别二维码，识别结果放在 extra "result" 中返回 RESULT_OK
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private final QRCodeReader reader = new QRCodeReader();
	/**
	 * Filled once in onCreate and reused for every decode.
	 */
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
			DecodeHintType.class);
	private final CameraManager camera = new CameraManager();
	private SurfaceHolder holder;
	private boolean hasSurface;
	/**
	 * Taken from the size that open returns. onFrame uses them to read each frame's bytes, so they
	 * must match the camera's actual preview size.
	 */
	private int previewW, previewH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		findViewById(R.id.capture_imageview_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When returning from a pause the surface may still exist, and surfaceCreated will not
		// fire again, so the camera is started here.
		if (hasSurface) {
			startCamera();
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		camera.close();
		if (!hasSurface) {
			holder.removeCallback(this);
		}
		super.onPause();
	}

	private void startCamera() {
		Camera.Size size = camera.open(holder, this);
		// open returns null both when there is no camera and when setup throws. In either case the
		// preview sizes keep their old values and no frames arrive.
		if (size == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
			return;
		}
		previewW = size.width;
		previewH = size.height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		// The guard keeps a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			startCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		onFrame(data, previewW, previewH);
	}

	/**
	 * 处理一帧：识别成功则返回结果，否则继续取下一帧
	 */
	void onFrame(byte[] yuv, int w, int h) {
		String text = decode(yuv, w, h);
		if (text == null) {
			// Preview callbacks are one-shot, so each failed decode must request the next frame,
			// or scanning stops.
			camera.requestFrame(this);
			return;
		}
		Intent data = new Intent();
		data.putExtra("result", text);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 从 YUV(NV21) 预览帧的亮度数据中识别二维码
	 * 
	 * @return 二维码文本，未识别到则为 null
	 */
	public String decode(byte[] yuv, int w, int h) {
		if (yuv == null || w <= 0 || h <= 0) {
			return null;
		}
		// The crop covers the whole frame. NV21 stores the w*h luminance bytes first, and these
		// are all the source reads: for a 640x480 preview, that is the first 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, w, h, 0, 0, w, h,
				false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints)
					.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs after both success and failure, so every frame starts with a fresh reader
			// state.
			reader.reset();
		}
	}

	/**
	 * 相机的唯一入口：没有相机或打开失败时 open 返回 null
	 */
	static class CameraManager {
		private Camera camera;

		Camera.Size open(SurfaceHolder holder, Camera.PreviewCallback cb) {
			try {
				camera = Camera.open();
				if (camera == null) {
					return null;
				}
				Camera.Parameters p = camera.getParameters();
				List<String> modes = p.getSupportedFocusModes();
				if (modes != null
						&& modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					camera.setParameters(p);
				}
				// Rotates only the on-screen preview by 90 degrees; the bytes passed to
				// onPreviewFrame keep the sensor orientation.
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(holder);
				camera.startPreview();
				// Only the first frame is requested here, once the preview is running; every later
				// one comes through requestFrame.
				camera.setOneShotPreviewCallback(cb);
				return camera.getParameters().getPreviewSize();
			} catch (Exception e) {
				// Releases a camera that opened before the failure and resets the field to null.
				close();
				return null;
			}
		}

		void requestFrame(Camera.PreviewCallback cb) {
			if (camera != null) {
				camera.setOneShotPreviewCallback(cb);
			}
		}

		void close() {
			if (camera != null) {
				// The callback is detached before the preview stops. The field is then nulled, so
				// repeated close calls and later requestFrame calls do nothing.
				camera.setOneShotPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}
	}
}
