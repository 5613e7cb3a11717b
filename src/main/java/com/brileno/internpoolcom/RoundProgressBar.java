/*
 * Draws a circular progress indicator. It paints a full ring in circleColor, then either a
 * clockwise arc (STROKE) or a filled sector (FILL) covering progress/max of the circle, and in
 * STROKE style a centred percentage label. Colours, sizes, max, label visibility and style come
 * from XML attributes with defaults. setProgress stores a clamped value and requests a redraw.
 */
package com.brileno.internpoolcom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 自定义圆环进度条，进度文字在圆心位置，显示值为百分比。
 */
public class RoundProgressBar extends View {
	/**
	 * 配置参数
	 * */
	// 圆环的颜色
	private int circleColor;
	// 圆环进度的颜色
	private int progressColor;
	// 中间进度百分比的字符串的颜色
	private int textColor;
	// 中间进度百分比的字符串的字体
	private float textSize;
	// 圆环的宽度
	private float strokeWidth;
	// 最大进度
	private int max;
	// 当前进度
	private int progress;
	// 是否显示中间的进度
	private boolean textVisible;

	// 圆环的样式 (空心||实心)
	private int style;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * When an attribute is absent the defaults apply: red ring, green progress and text, 15 px
	 * text, 5 px stroke, max 100, label shown, STROKE style. recycle returns the TypedArray, so it
	 * must not be read afterwards.
	 */
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint();

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_circleColor,
				Color.RED);
		progressColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_circleProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		strokeWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_strokeWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable,
				true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

		mTypedArray.recycle();
	}

	/**
	 * 设置当前进度值
	 * 
	 * @param progress
	 */
	public final synchronized void setProgress(int progress) {
		// The method is synchronized and uses postInvalidate, so it can be called from a worker
		// thread. Negative values throw, and values above max are clamped: 150 with max 100 stores
		// 100.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");

		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 取得整个view的坐标
		int centre = getWidth() / 2;
		// 画进度的半径
		int radius = (int) (centre - strokeWidth / 2);

		// 画外层的大圆环
		paint.setColor(circleColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);
		Log.e("log", centre + "");
		

		// 画进度上的的字符串
		float textWidth = 0;
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);

		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// The value is truncated toward zero: progress 37 of max 200 gives 18.5, shown as 18%.
		int percent = (int) (((float) progress / (float) max) * 100);// 中间的进度值百分比
		textWidth = paint.measureText(percent + "%"); // 测量字体宽度，应该要居中
		if (textVisible && percent != 0 && style == STROKE) {
			canvas.drawText(percent + "%", centre - textWidth / 2,
					centre + textSize / 2, paint);
			
		}
		// 画圆弧 ，画圆环的进度
		// 设置进度是实心还是空心
		paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
		paint.setColor(progressColor); // 设置进度的颜色
		
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);

			// Start angle 0 is the three o'clock position. The sweep uses integer division, so 37
			// of 200 gives 13320/200 = 66 degrees, and max must be non-zero or this line throws.
			canvas.drawArc(oval, 0, 360 * progress / max, false, paint); // 根据进度画圆弧
			// 参数含义依次为：圆弧的形状和大小的界限，开始角度（弧形起点），扫过的角度，是否连接到圆心，画笔
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint); // 根据进度画扇形
			break;
		}
		}

	}

}
