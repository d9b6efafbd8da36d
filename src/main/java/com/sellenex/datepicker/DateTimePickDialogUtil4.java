/*
 * Shows a dialog with two date pickers for a start date and an end date, and writes the chosen
 * range into a TextView. dateTimePicKDialog inflates the layout and seeds both pickers through
 * init, which also registers this object as their change listener. It then shows the dialog and
 * runs onDateChanged once. After that, every picker change rebuilds dateTime and the dialog title.
 * The positive button only accepts the range when the start date is earlier than the end date.
 * onDateChanged reads the fields datePicker, mDataPicker and ad, so it only works once
 * dateTimePicKDialog has set them.
 */
package com.sellenex.datepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialogUtil4 implements OnDateChangedListener,OnTimeChangedListener{
	SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Holds either the text "start 到 end" or the error sentence; the positive button tells the two
	 * apart by comparing against that exact sentence.
	 */
	private String dateTime;
    private String initDateTime; 
    private Activity activity ;
    private AlertDialog ad;
    private DatePicker datePicker,mDataPicker;
    private TimePicker timePicker;
  public DateTimePickDialogUtil4(Activity activity, String initDateTime){
	   this.activity = activity ;
	   this.initDateTime = initDateTime ;
   }
  /**
   * Both pickers get the same starting date, so the first computed state is always the error case
   * until the user moves one of them.
   */
  public void init(DatePicker datePicker,DatePicker mDataPicker){ 
       Calendar calendar = Calendar.getInstance(); 
       if(initDateTime==null || "".equals(initDateTime)){
    	   initDateTime = calendar.get(Calendar.YEAR)+"年"+calendar.get(Calendar.MONTH)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日 "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);   	   
       }else{
       			// Parses initDateTime as a year-month-day string and keeps the current time of
       			// day.
       			calendar= this.getCalendarByInintData(initDateTime);
       		}
       datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
       mDataPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
   }
  public AlertDialog dateTimePicKDialog(final TextView inputDate){  
      LinearLayout dateTimeLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.date_ymd1, null);
      datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
      mDataPicker=(DatePicker) dateTimeLayout.findViewById(R.id.datepicker1);
     init(datePicker,mDataPicker);
      // The positive button gets a null listener here and a View listener after show(); a dialog
      // button listener would close the dialog on every press, while this way an invalid range
      // keeps it open.
      ad = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT)
      	   .setTitle(initDateTime)
          .setView(dateTimeLayout)
          .setPositiveButton("设置", null)
          .setNegativeButton("取消",
              new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
               	   // Cancelling puts the prompt text back into the target view instead of a date.
               	   inputDate.setText("请选择身份证有效期");
                  }
              }).show(); 
      // getButton only returns the button after show() has built the dialog.
      Button btnPositive = ad.getButton(AlertDialog.BUTTON_POSITIVE);
      btnPositive.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(dateTime.equals("起始日期必须小于结束日期")){
					Futil.showErrorMessage(activity, "起始日期必须小于结束日期");
				}else{
					inputDate.setText(dateTime);
					ad.dismiss();
				}
				
			}
     	 
      });
        // Computes dateTime and the title before any user change; without it dateTime would still
        // be null when the positive button is pressed.
        onDateChanged(null, 0, 0, 0); 
       return ad;
  }
   /**
    * Time changes share the date recompute; the arguments are ignored.
    */
   public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	   onDateChanged(null, 0, 0, 0);
   }

@Override
public void onDateChanged(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
	Calendar calendar= Calendar.getInstance();
	// Reads the pickers themselves rather than the callback arguments, which is why the calls
	// passing null and zeros still work.
	calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
	 // The fixed-width, zero-padded year-month-day text sorts in the same order as the dates, so a
	 // plain string compare decides the order; equal dates count as invalid.
	 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
	  String a=format.format(calendar.getTime());//起始日期
	  
	  Calendar calendar1= Calendar.getInstance();
	  calendar1.set(mDataPicker.getYear(), mDataPicker.getMonth(), mDataPicker.getDayOfMonth());
	  
	  String b=format.format(calendar1.getTime());//结束日期
	  if(a.compareTo(b) >= 0){ // by the dates: the two Calendars also carry the milliseconds of their creation
		  dateTime="起始日期必须小于结束日期";
		  ad.setTitle("起始日期必须小于结束日期");
	  }else{
		  dateTime=a+" 到 "+b;
		  ad.setTitle(dateTime);
	  }
  }
   /**
    * Splits on "-" into year, 1-based month and day, trims each and subtracts one from the month
    * for Calendar. Fewer than three parts throws ArrayIndexOutOfBoundsException, and non-numeric
    * parts throw NumberFormatException.
    */
   private Calendar getCalendarByInintData(String initDateTime){
	   Calendar calendar = Calendar.getInstance();
	   //初始化时间按"-"拆分为年、月、日
	   String[] parts = initDateTime.split("-");
	   String yStr = parts[0];//年份
	   String month = parts[1];//月份
	   String day = parts[2];//天
	   calendar.set(Integer.valueOf(yStr.trim()).intValue(), Integer.valueOf(month.trim()).intValue()-1, Integer.valueOf(day.trim()).intValue());
	  return calendar;
   }
  /**
   * For "a-b-c" with pattern "-", "last" and "back", lastIndexOf gives 3 and the result is
   * substring(4) = "c". With "index" and "front" it is "a". Any selector other than "index"
   * (ignoring case) means last, and any other than "front" means back. A pattern that is not found
   * yields "".
   */
  public static String spliteString(String srcStr , String pattern , String indexOrLast ,String frontOrBack){
	  String result = "";
	  int loc = -1;
	  if(indexOrLast.equalsIgnoreCase("index")){
		  loc = srcStr.indexOf(pattern);
	  }else{
		  loc = srcStr.lastIndexOf(pattern);
	  }
	  if(frontOrBack.equalsIgnoreCase("front")){
		  if(loc != -1 ) result = srcStr.substring(0 , loc);
	  }else{
		  if(loc != -1 ) result = srcStr.substring(loc+1 , srcStr.length());
	  }
	  return result;
  }
}
