/*
 * Draws four-character image captchas from one process-wide instance. createBitmap picks a new
 * code from a 54-character set and draws it on a 140x50 bitmap, and getCode returns that code in
 * lower case. Both methods are synchronized on the instance, so a code is never read while it is
 * being replaced, and each new bitmap makes the previous code invalid.
 */
package com.zennovo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;
import java.util.Random;

/**
 * 图片验证码：createBitmap() 生成新的随机验证码并画成图片，getCode() 返回它的文字（小写）
 */
public class Code {

	/** 去掉了容易看错的 0 o 1 l i */
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ"
			.toCharArray();

	private static final int CODE_LENGTH = 4;
	private static final int LINE_COUNT = 4;

	private static final int WIDTH = 140;
	private static final int HEIGHT = 50;
	private static final int FONT_SIZE = 34;
	private static final int PADDING_LEFT = 12;
	private static final int CHAR_SPACE = 30;
	private static final int BASE_LINE = 38;

	private static Code instance;

	private final Random random = new Random();

	/** 最近一次生成的验证码（原样大小写） */
	private String code;

	private Code() {
	}

	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	/**
	 * 生成新的验证码并画成图片
	 */
	public synchronized Bitmap createBitmap() {
		code = createCode();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);

		// 每个字符随机颜色、随机上下偏移和倾斜
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			paint.setTextSkewX(random.nextFloat() - 0.5f);
			// Character i starts at 12 + 30i plus 0 to 5 px of jitter, so the fourth sits at 102
			// to 107 px; the baseline rises 0 to 7 px from 38, and the skew lies in [-0.5, 0.5).
			int x = PADDING_LEFT + i * CHAR_SPACE + random.nextInt(6);
			int y = BASE_LINE - random.nextInt(8);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
		}

		// 干扰线
		paint.setStrokeWidth(2);
		paint.setTextSkewX(0);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * 最近一次图片上的验证码，小写；还没有生成过时为null
	 */
	public synchronized String getCode() {
		// Lower-casing merges the cases, so a drawn "aB3k" is returned as "ab3k".
		return code == null ? null : code.toLowerCase(Locale.ENGLISH);
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder(CODE_LENGTH);
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	/** 偏深的随机颜色，在浅色背景上看得清 */
	private int randomColor() {
		// Each channel is 0 to 149, well below the 238 grey of the background.
		return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}
}
