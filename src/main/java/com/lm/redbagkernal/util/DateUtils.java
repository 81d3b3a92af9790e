/*
 * Provides static date helpers built on shared `SimpleDateFormat` instances, using the device's
 * default time zone. They parse and format fixed patterns and classify today as a weekend or as
 * one of a fixed list of month-day holidays.
 */
package com.lm.redbagkernal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	
	private static SimpleDateFormat SDF_ALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat SDF_DATE_H_M = new SimpleDateFormat("yyyyMMddHHmm");
	private static SimpleDateFormat SDF_DATE = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat SDF_TIME = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat SDF_S_DATE = new SimpleDateFormat("MM.dd");
	
	private static String[] HOLI_DAYS = {"01.01", "01.02", "05.01", "05.02", "05.03", "10.01", "10.02", "10.03",
			"10.04", "10.05"};
	
	/**
	 * Returns null instead of throwing when the text does not match "yyyy-MM-dd HH:mm:ss".
	 */
	public static Date getStringAsDatetime(String strDate){
		Date date = null;
		try {
			date = SDF_ALL.parse(strDate);
		} catch (ParseException e) {
			// nothing
		}
		return date;
	}
	
	public static Date getStringAsDate(String strDate){
		Date date = null;
		try {
			date = SDF_DATE.parse(strDate);
		} catch (ParseException e) {
			// nothing
		}
		return date;
	}
	
	/**
	 * With the Monday = 1 numbering from `getWeekDay`, a value of 6 or more means Saturday or
	 * Sunday.
	 */
	public static boolean checkIsRestDay(){
		return (getWeekDay()>=6 || checkIsHoliday()) ;
	} 
	
	public static int getWeekDay(){
		Calendar now = Calendar.getInstance();
		int weekDay = now.get(Calendar.DAY_OF_WEEK); // Sunday is 1 in every locale
		// Shifts Calendar numbering to Monday = 1 through Sunday = 7. For example, Monday (2)
		// becomes 1, and Sunday (1) becomes 0 and then 7.
		weekDay--;
		if(weekDay==0){
			weekDay = 7;
		}
		return weekDay;
	}
	
	public static boolean checkIsHoliday(){
		// Today is formatted as "MM.dd", so the third of October becomes "10.03", which matches an
		// entry in `HOLI_DAYS`. The year is ignored.
		String curDay = SDF_S_DATE.format(new Date());
		for (int i=0;i<HOLI_DAYS.length;i++) {
			if(HOLI_DAYS[i].equals(curDay)){
				return true;
			}
		}
		return false;
	}
	
	public static String getDatetimeAsString(Date date){
		return SDF_ALL.format(date);
	}
	
	public static String getCurDatetimeAsString(){
		return SDF_ALL.format(new Date());
	}
	
	public static String getCurDatetimeAsStringBySDF_DATE_H_M(){
		return SDF_DATE_H_M.format(new Date());
	}
	
	
	public static String getCurDateAsString(){
		return SDF_DATE.format(new Date());
	}
	
	public static String getCurTimeAsString(){
		return SDF_TIME.format(new Date());
	}
	
	public static int getCurMonth(){
		int curMonth = -1;
		try{
			Calendar c = Calendar.getInstance();
			// `Calendar.MONTH` counts from 0, so adding 1 gives 1 to 12. The result is -1 only if
			// the lookup throws.
			curMonth = c.get(Calendar.MONTH) + 1;
		}catch(Exception e){
			// nothing
		}
		return curMonth;
	}

	
	public static int getCurDay(){
		int curDay = -1;
		try{
			Calendar c = Calendar.getInstance();
			curDay = c.get(Calendar.DATE);
		}catch(Exception e){
			// nothing
		}
		return curDay;
	}
	
	/**
	 * Returns epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" string in the default time zone, or 0
	 * if parsing fails.
	 */
	public static long dataOne(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		long millis = 0;
		try {
			Date date = format.parse(time);
			millis = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}



}
