/*
 * Lays out child views left to right and wraps to a new line when the next child plus its
 * horizontal margins would pass the width. onMeasure measures the children and sums the line
 * heights to size the group. onLayout splits the children into lines again, positions them and
 * keeps each line's views in the public lineViews list. Each child's params are cast to
 * MarginLayoutParams, which generateLayoutParams supplies for children inflated from XML;
 * onMeasure also gives every child a click listener.
 */
package com.brileno.internpoolcom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XCFlowLayout extends ViewGroup {
	private List lineHeights = new ArrayList();
	public List lineViews = new ArrayList();
	FlowItemListener flowItemListener;

	public XCFlowLayout(Context context) {
		this(context, null);
	}

	public XCFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XCFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setTagListener(FlowItemListener listener)
	  {
	    this.flowItemListener = listener;
	  }
	
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs){
	    // Supplying MarginLayoutParams here is what lets the casts in onMeasure and onLayout
	    // succeed for children declared in XML.
	    return new ViewGroup.MarginLayoutParams(getContext(), attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	  {
	    // lineViews and lineHeights are rebuilt on every layout pass and stay index-aligned:
	    // lineHeights.get(i) is the height of lineViews.get(i).
	    this.lineViews.clear();
	    this.lineHeights.clear();
	    int width = getWidth();
	    int lineWidth = 0;
	    int lineHeight = 0;
	    List lineViews = new ArrayList();
	    int childCount = getChildCount();
	    // split the children into lines that fit the width
	    for (int index = 0; index < childCount; index++)
	    {
	      View child = getChildAt(index);
	      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
	      int childWidth = child.getMeasuredWidth();
	      int childHeight = child.getMeasuredHeight();
	      // Example with width 300 and zero margins: children 120, 120 and 100 wide fill a first
	      // line to 240. The third child would make 340, which is over 300, so it starts a second
	      // line.
	      if (childWidth + lineWidth + params.leftMargin + params.rightMargin > width)
	      {
	        this.lineHeights.add(Integer.valueOf(lineHeight));
	        this.lineViews.add(lineViews);
	        lineWidth = 0;
	        // The new line's height starts from the child that broke the line.
	        lineHeight = childHeight + params.topMargin + params.bottomMargin;
	        lineViews = new ArrayList();
	      }
	      lineWidth += childWidth + params.leftMargin + params.rightMargin;
	      lineHeight = Math.max(lineHeight, childHeight + params.topMargin + params.bottomMargin);
	      lineViews.add(child);
	    }
	    // The last line is added after the loop, so lineViews is never empty. With no children it
	    // holds one empty line of height 0.
	    this.lineHeights.add(Integer.valueOf(lineHeight));
	    this.lineViews.add(lineViews);
	    int offsetX = 0;
	    int lineCount = this.lineViews.size();
	    int offsetY = 0;
	    for (int line = 0; line < lineCount; line++)
	    {
	      List views = (List)this.lineViews.get(line);
	      int currentLineHeight = ((Integer)this.lineHeights.get(line)).intValue();
	      for (int index = 0; index < views.size(); index++)
	      {
	        View child = (View)views.get(index);
	        // GONE children still count toward the line split above but get no position and add no
	        // horizontal offset.
	        if (child.getVisibility() == View.GONE) continue;
	        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
	        int childLeft = offsetX + params.leftMargin;
	        int childTop = offsetY + params.topMargin;
	        child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
	        offsetX = offsetX + child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
	      }
	      offsetX = 0;
	      offsetY += currentLineHeight;
	    }
	  }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	  {
	    int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
	    int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
	    int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
	    int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
	    int height = 0;
	    int childCount = getChildCount();
	    int lineHeight = 0;
	    int lineWidth = 0;
	    int width = 0;
	    for (int index = 0; index < childCount; index++)
	    {
	      View child = getChildAt(index);
	      
	      // Each measure pass installs a fresh listener carrying the child's current index,
	      // replacing the one set on the previous pass.
	      child.setOnClickListener(new ChildClickListener(this, child, index));
	      
	      measureChild(child, widthMeasureSpec, heightMeasureSpec);
	      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
	      int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
	      int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
	      // Trace with sizeWidth 300 and margin-inclusive widths 120, 120 and 100. The first two
	      // join one line, so lineWidth becomes 240. The third gives 340, which is over 300, so
	      // width becomes 240 and the first line's height is added. Because it is the last child,
	      // its own height is then added as well.
	      if (lineWidth + childWidth > sizeWidth)
	      {
	        // start a new line
	        width = Math.max(width, lineWidth);
	        height += lineHeight;
	      }
	      else
	      {
	        childWidth += lineWidth;
	        childHeight = Math.max(lineHeight, childHeight);
	      }
	      if (index == childCount - 1)
	      {
	        width = Math.max(width, childWidth);
	        height += childHeight;
	      }
	      lineHeight = childHeight;
	      lineWidth = childWidth;
	    }
	    // When the width mode equals the constant 1073741824, the spec width is used, otherwise
	    // the widest line; the height takes the spec height under the same mode test, otherwise
	    // the summed line heights.
	    setMeasuredDimension(modeWidth != 1073741824 ? width : sizeWidth, modeHeight == 1073741824 ? sizeHeight : height);
	  }

}
