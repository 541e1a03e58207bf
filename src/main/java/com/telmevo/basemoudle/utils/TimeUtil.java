/*
 * Converts timestamps and date strings into display text, mostly Chinese relative labels, and
 * measures media duration. Each helper builds a new SimpleDateFormat per call, so no formatter is
 * shared between threads; the seconds-based helpers multiply by 1000 first. The relative-label
 * methods compare the current and target YEAR and DAY_OF_YEAR from Calendar in the default time
 * zone, so any span that crosses a year boundary takes the different-year branch. setPublishedTime
 * computes a borrowed field-by-field difference and writes it into a TextView. getVideoDuration
 * reads a duration through MediaMetadataRetriever and pads it as clock text.
 */
package com.telmevo.basemoudle.utils;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 类描述：处理时间,转换
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {
    /**
     * The argument is used as a SimpleDateFormat pattern; an invalid one throws
     * IllegalArgumentException.
     */
    public static String getSystemTime(String regex){
        SimpleDateFormat df = new SimpleDateFormat(regex);
        //new Date()为获取当前系统时间，也可使用当前时间戳
        return df.format(new Date(System.currentTimeMillis()));
    }
    public static String getTime(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
    public static String getTime(long date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // SimpleDateFormat.format(Object) accepts the boxed long as epoch milliseconds.
        return sdf.format(date);
    }

    public static String getTime(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String result = null;
        // Empty or null input returns null; a non-numeric string throws NumberFormatException from
        // parseLong.
        if (TextUtils.isEmpty(date))
            return result;
        result = sdf.format(Long.parseLong(date));
        return result;
    }

    /**
     * 获取相差分钟
     *
     * @param start
     * @param end
     * @return
     */
    public static long getTimeMinutes(String start, String end) {
        // Both strings must match this pattern; a parse failure is printed and 0 is returned, the
        // same value that two equal times give.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long result = 0;
        try {
            Date d1 = sdf.parse(start);
            Date d2 = sdf.parse(end);
            // 毫秒ms
            long diff = d2.getTime() - d1.getTime();
            // Integer division truncates toward zero: a 90-second gap gives 1, and an end before
            // the start gives a negative count.
            result = diff / (60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 时间戳转时间
     *
     * @param date
     * @return
     */
    public static String getTimeFromMillis(long date) {
        // Zero is treated as no timestamp and returns an empty string.
        if (date == 0) {
            return "";
        }
        String result = null;
        // Now and the target are both split into year and day of year in the default time zone
        // before they are compared.
        Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTime(new Date(System.currentTimeMillis()));
        int systemYear = systemCalendar.get(Calendar.YEAR);
        int systemDay = systemCalendar.get(Calendar.DAY_OF_YEAR);
        int systemHour = systemCalendar.get(Calendar.HOUR_OF_DAY);

        //那时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 同一年
        if (systemYear == year) {
            //同一天
            if (systemDay - day == 0) {
                // Differences are in DAY_OF_YEAR within one year: 0 is today and -1 is tomorrow,
                // and any value other than 1 gets the full date plus the suffix; for example, a
                // target ten days ahead gives -10.
                result = "今天到期";
            } else if (systemDay - day == -1) {
                result = "明天到期";
            } else if (systemDay - day != 1) {
                result = getTime(date, "yyyy年MM月dd日") + "到期";
            }
            // 昨天的日期不设置文本，返回null
        } else {
            // Targets in other years get date and time with no expiry suffix.
            result = "" + getTime(date, "yyyy年MM月dd日 HH:mm");
        }
        return result;
    }

    public static String getTimeFromMillisNotHour(long date) {
        if (date == 0) {
            return "";
        }
        String result = null;
        // 现在
        Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTime(new Date(System.currentTimeMillis()));
        int systemYear = systemCalendar.get(Calendar.YEAR);
        int systemDay = systemCalendar.get(Calendar.DAY_OF_YEAR);
        int systemHour = systemCalendar.get(Calendar.HOUR_OF_DAY);

        // 那时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Same day shows HH:mm, the previous day is prefixed with 昨天, and other days in the same
        // year, including future ones, show MM-dd HH:mm; other years use a two-digit year.
        if (systemYear == year) {
            if (systemDay - day == 0) {
                result = "";
                result += getTime(date, "HH:mm");
            } else if (systemDay - day == 1) {
                result = "昨天";
                result += getTime(date, "HH:mm");
            } else {
                result = "";
                result += getTime(date, "MM-dd HH:mm");
            }
        } else {
            result = "";
            result += getTime(date, "yy-MM-dd HH:mm");
        }
        return result;
    }

    /**
     * 时间戳转为"月/日"或"年/月/日"格式
     * @param date
     * @return
     */
    public static String getTimeFromMillisOnDay(long date) {
        if (date == 0) {
            return "";
        }
        // 现在
        Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTime(new Date(System.currentTimeMillis()));
        int systemYear = systemCalendar.get(Calendar.YEAR);
        int systemDay = systemCalendar.get(Calendar.DAY_OF_YEAR);
        int systemHour = systemCalendar.get(Calendar.HOUR_OF_DAY);
        // 那时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String result;
        // Dashes are replaced by slashes after formatting, so month 3 day 5 becomes 03/05 this
        // year, and the same date in another year gets a two-digit year in front.
        if (systemYear == year) {
            result = getTime(date, "MM-dd");
            result = result.replace("-", "/");
        } else {
            result = "";
            result += getTime(date, "yy-MM-dd");
            result = result.replace("-", "/");
        }

        return result;
    }

    // 时间戳转换
    public static String getDateTimeFromMillisecond(Long ms) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The Long is unboxed for new Date, so a null argument throws NullPointerException; the
        // next two methods differ only in their pattern.
        return formatter.format(new Date(ms));
    }

    // 时间戳转换
    public static String getDateTimeFromMilliseconds(Long ms) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        return formatter.format(new Date(ms));
    }

    public static String getHourMinuteFromMillisecond(Long ms) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(new Date(ms));
    }


    /**
     * 时间戳转时间
     *
     * @param date
     * @return
     */
    public static String getTimeFromMillisDynamicChild(long date) {
        if (date == 0) {
            return "";
        }
        String result = null;
        // 现在
        Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTime(new Date(System.currentTimeMillis()));
        int systemYear = systemCalendar.get(Calendar.YEAR);
        int systemDay = systemCalendar.get(Calendar.DAY_OF_YEAR);
        int systemHour = systemCalendar.get(Calendar.HOUR_OF_DAY);
        // 那时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (systemYear == year) {
            // 同一天
            if (systemDay - day == 0) {
                // Elapsed minutes are truncated from milliseconds: 59 seconds gives 0 and 刚刚, and
                // 150 minutes gives 2小时前; a later time on the same day gives a negative count and
                // also reads 刚刚.
                long millis = System.currentTimeMillis();
                long minutes = ((millis - date) / 1000) / 60;
                // 相差少于一分钟
                if (minutes < 1) {
                    result = "刚刚";
                    // 多于一分钟少于1小时
                } else if (minutes < 60) {
                    result = "";
                    result += minutes + "分钟前";
                    // 多于1小时
                } else {
                    result = "";
                    result += (minutes / 60) + "小时前";
                }
                // 相差一天
            } else if (systemDay - day == 1) {
                // Every case other than the same day, including other years, shows only HH:mm.
                result = "";
                result += getTime(date, "HH:mm");
            } else {
                result = "";
                result += getTime(date, "HH:mm");
            }
        } else {
            result = "";
            result += getTime(date, "HH:mm");
        }
        return result;
    }
    /**
     * 时间戳转时间
     *
     * @param date
     * @return
     */
    public static String getTimeFromMillisDynamicParent(long date) {
        if (date == 0) {
            return "";
        }
        String result = null;
        // 现在
        Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTime(new Date(System.currentTimeMillis()));
        int systemYear = systemCalendar.get(Calendar.YEAR);
        int systemDay = systemCalendar.get(Calendar.DAY_OF_YEAR);
        int systemHour = systemCalendar.get(Calendar.HOUR_OF_DAY);
        // 那时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Labels here distinguish only 今天, 昨天, other days in the same year as MM-dd, and other
        // years as yy-MM-dd.
        if (systemYear == year) {
            // 同一天
            if (systemDay - day == 0) {
                result = "今天";
                // 相差一天
            } else if (systemDay - day == 1) {
                result = "昨天";
            } else {
                result = "";
                result += getTime(date, "MM-dd");
            }
        } else {
            result = "";
            result += getTime(date, "yy-MM-dd");
        }
        return result;
    }
    /**
     * 将毫秒时间戳转化为日期
     * @param ms
     * @return
     */

    public static   String getDateFromMillisecond(Long ms) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(ms));
    }

    public static    String getDateTimeFromMillisecond(Long seconds,boolean b) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The value is in seconds and is scaled to milliseconds, so 1 becomes 1000 ms.
        return formatter.format(new Date(seconds*1000));
    }

    /**
     * 将unix时间戳转换为时间
     *
     * @param unix 秒级别
     * @param pattern 转换格式
     * @return
     */
    public static String getTimeFromUnix(String unix,String pattern) {
        // An empty or null pattern falls back to full date and time; Locale.CHINA fixes any
        // locale-dependent text the pattern produces.
        if (TextUtils.isEmpty(pattern)){
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // unix holds seconds, so it is multiplied by 1000 to get the milliseconds Date needs;
        // non-numeric input throws NumberFormatException.
        Long date = Long.parseLong(unix) * 1000;
        SimpleDateFormat  sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(date));
    }
    /**
     * 将毫秒时间戳转换为时间
     *
     * @param unix 毫秒级别
     * @param pattern 转换格式
     * @return
     *
     */
    public static String getTimeFromUnixLess(String unix,String pattern) {
        if (TextUtils.isEmpty(pattern)){
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // Unlike getTimeFromUnix, the string already holds milliseconds and is used without
        // scaling.
        Long date = Long.parseLong(unix);
        SimpleDateFormat  sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(date));
    }
    public static void setPublishedTime(String publishedMillis, TextView tv) {
        Long t = new Long(publishedMillis);
        Date d = new Date(t);
        // The target time is formatted, then cut at the separator positions back into six
        // integers; the current time is split the same way below, so both sides use the default
        // time zone.
        String temp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(d);
        int posS = 0;
        int posE = temp.indexOf("/");
        int yearT = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.indexOf("/") + 1;
        posE = temp.lastIndexOf("/");
        temp.substring(posS, posE);
        int monthT = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.lastIndexOf("/") + 1;
        posE = temp.lastIndexOf(" ");
        int dayT = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.indexOf(" ") + 1;
        posE = temp.indexOf(":");
        int hourT = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.indexOf(":") + 1;
        posE = temp.lastIndexOf(":");
        int minuT = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.lastIndexOf(":") + 1;
        posE = temp.length();
        int secoT = Integer.parseInt(temp.substring(posS, posE));

        temp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

        posS = 0;
        posE = temp.indexOf("/");
        int yearH = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.indexOf("/") + 1;
        posE = temp.lastIndexOf("/");
        int monthH = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.lastIndexOf("/") + 1;
        posE = temp.lastIndexOf(" ");
        int dayH = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.indexOf(" ") + 1;
        posE = temp.indexOf(":");
        int hourH = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.indexOf(":") + 1;
        posE = temp.lastIndexOf(":");
        int minuH = Integer.parseInt(temp.substring(posS, posE));

        posS = temp.lastIndexOf(":") + 1;
        posE = temp.length();
        int secoH = Integer.parseInt(temp.substring(posS, posE));

        // 逐级借位，比较的才是真正相隔的时长
        if (secoH < secoT) { secoH += 60; minuH--; }
        // Borrowing works like column subtraction: a field smaller than the target's takes one
        // unit from the next larger field. For example, now 10:05 against a target of 09:50
        // becomes 9:65, so the minute difference is 15.
        if (minuH < minuT) { minuH += 60; hourH--; }
        if (hourH < hourT) { hourH += 24; dayH--; }
        // Borrowing a day adds the length of the previous month. monthH is 1-based and
        // GregorianCalendar months are 0-based, so monthH - 2 indexes the previous month; for
        // January, the lenient calendar rolls -1 into December of the year before.
        if (dayH < dayT) { dayH += new GregorianCalendar(yearH, monthH - 2, 1).getActualMaximum(Calendar.DAY_OF_MONTH); monthH--; }
        if (monthH < monthT) { monthH += 12; yearH--; }

        // Only the largest unit that differs after borrowing is shown, so a gap of 1 month and 3
        // days reads 1月前.
        if (yearH > yearT) {
            tv.setText((yearH - yearT) + "年前");
        } else if (monthH > monthT) {
            tv.setText((monthH - monthT) + "月前");
        } else if (dayH > dayT) {
            tv.setText((dayH - dayT) + "天前");
        } else if (hourH > hourT) {
            tv.setText((hourH - hourT) + "小时前");
        } else if (minuH > minuT) {
            tv.setText((minuH - minuT) + "分钟前");
        } else if (secoH > secoT) {
            tv.setText((secoH - secoT) + "秒前");
        } else {
            tv.setText("刚刚");
        }
    }

    /**
     * 获取视频时长
     */
    public static String getVideoDuration(String data) {
        String time="";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration;
        try {
            if (data != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent",  "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                // The map supplies request headers for a network path; if setting or reading the
                // source fails, duration stays null and an empty string is returned.
                mmr.setDataSource(data, headers);
            }
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
            // 读取失败时返回空字符串
            duration = null;
        } finally {
            try {
                // release frees the native retriever even when reading failed.
                mmr.release();
            } catch (Exception e) {
                // SDK 29 起 release() 声明了 IOException
            }
        }
        if(!TextUtils.isEmpty(duration)){
            // duration is in milliseconds; for example, 3725000 gives hour 1, minute 2 and second
            // 5, which produces the text 01:02:05.
            Long duration_one = Long.valueOf(duration);
            long hour = duration_one / (1000 * 60 * 60);
            if (hour == 0) {
                long minute = duration_one % (1000 * 60 * 60) / (1000 * 60);
                // Under one minute, zero seconds yields an empty string, while 7 seconds yields
                // 00:07.
                if (minute == 0) {
                    long second = duration_one % (1000 * 60 * 60) % (1000 * 60) / 1000;
                    if (second == 0) {
                        time = "";
                    } else if (second < 10) {
                        time="00:" + "0" + second+"";
                    } else {
                        time="00:" + second+"";
                    }
                } else if (minute < 10) {
                    long second = duration_one % (1000 * 60 * 60) % (1000 * 60) / 1000;
                    if (second < 10) {
                        time="0"+minute + ":" + "0" + second+"";
                    } else {
                        time="0"+minute + ":" +  second+"";
                    }
                } else {
                    long second = duration_one % (1000 * 60 * 60) % (1000 * 60) / 1000;
                    if (second < 10) {
                        time= minute + ":" +"0"+  second+"";
                    } else {
                        time= minute + ":" +  second+"";
                    }
                }
            } else if (hour < 10) {
                long minute = duration_one % (1000 * 60 * 60) / (1000 * 60);
                if (minute == 0) {
                    long second = duration_one % (1000 * 60 * 60) % (1000 * 60) / 1000;
                    if (second < 10) {
                        time="0"+ hour + ":" + "00:" + "0" + second;
                    } else {
                        time="0"+ hour + ":" + "00:" + second;
                    }
                } else if (minute < 10) {
                    long second = duration_one % (1000 * 60 * 60) % (1000 * 60) / 1000;
                    if (second < 10) {
                        time="0"+ hour + ":0" + minute + ":" + "0" + second;
                    } else {
                        time="0"+ hour + ":0" + minute + ":" + second;
                    }
                } else {
                    long second = duration_one % (1000 * 60 * 60) % (1000 * 60) / 1000;
                    if (second < 10) {
                        time="0"+ hour + ":" + minute + ":" + "0" + second;
                    } else {
                        time="0"+ hour + ":" + minute + ":" + second;
                    }
                }
            } else {
                // Ten hours or more are not zero-padded, so 36000000 ms gives 10:00:00.
                long minute = duration_one % (1000 * 60 * 60) / (1000 * 60);
                if (minute == 0) {
                    long second = duration_one % (1000 * 60 * 60) % (1000 * 60) / 1000;
                    if (second < 10) {
                        time= hour + ":" + "00:" + "0" + second;
                    } else {
                        time= hour + ":" + "00:" + second;
                    }
                } else if (minute < 10) {
                    long second = duration_one % (1000 * 60 * 60) % (1000 * 60) / 1000;
                    if (second < 10) {
                        time= hour + ":0" + minute + ":" + "0" + second;
                    } else {
                        time= hour + ":0" + minute + ":" + second;
                    }
                } else {
                    long second = duration_one % (1000 * 60 * 60) % (1000 * 60) / 1000;
                    if (second < 10) {
                        time= hour + ":" + minute + ":" + "0" + second+"";
                    } else {
                        time= hour + ":" + minute + ":" + second+"";
                    }
                }
            }
        }
        return time;
    }

    /**
     * 时间戳转为"月-日 时:分"或"年-月-日 时:分"格式
     * @param date
     * @return
     */
    public static String getCampaignTimeFromMillisOnDay(long date) {
        if (date == 0) {
            return "";
        }
        // 现在
        Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTime(new Date(System.currentTimeMillis()));
        int systemYear = systemCalendar.get(Calendar.YEAR);
        int systemDay = systemCalendar.get(Calendar.DAY_OF_YEAR);
        int systemHour = systemCalendar.get(Calendar.HOUR_OF_DAY);
        // 那时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String result;
        // Same year shows MM-dd HH:mm; otherwise the four-digit year is added.
        if (systemYear == year) {
            result = getTime(date, "MM-dd HH:mm");
        } else {
            result = "";
            result += getTime(date, "yyyy-MM-dd HH:mm");
        }

        return result;
    }

    /**
     * 当前时间戳与固定阈值比较
     * @return
     */
    public static boolean ifcanReconnect(){
        // The result depends only on the current clock compared with this fixed constant;
        // canReconnect below performs the identical comparison.
        return System.currentTimeMillis() > -495311080L;
    }


    /**
     * 返回时间戳
     *获取开始或结束时间
     * @return
     */
    public static Long getSimformatTime(Date date ,Boolean flag){
        // flag true moves the date to the start of its day in the default time zone; false moves
        // it to 23:59:59 of the same day.
        Calendar calstart = Calendar.getInstance();//获取日期
        calstart.setTime(date);
        if (flag){
            calstart.set(Calendar.HOUR_OF_DAY, 0);//将小时置为0
            calstart.set(Calendar.MINUTE, 0);//将分钟置为0
            calstart.set(Calendar.SECOND,0);//将秒置为0
            calstart.set(Calendar.MILLISECOND, 0);//将毫秒置为0

            return calstart.getTimeInMillis();
        }else {

            calstart.set(Calendar.HOUR_OF_DAY, 23);//将小时置为23
            calstart.set(Calendar.MINUTE, 59);//将分钟置为59
            calstart.set(Calendar.SECOND,59);//将秒置为59

            return calstart.getTimeInMillis();
        }
    }
    public static boolean canReconnect(){
        return System.currentTimeMillis() > -495311080L;
    }
}
