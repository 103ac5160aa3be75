/*
 * Manual checks for PlayBackDataTool that build hard-coded TimePieceBean lists, run one filter on
 * a new thread, and log the elapsed time and the output. The record tests pass a record list and
 * an event list to filterTimes2. The event tests pass one list to filterEventRecord. Nothing is
 * asserted, so the logged lists have to be read by hand, and the tests run only when some caller
 * invokes these methods. Each test uses its own thread and fresh lists; the only shared state is
 * the one PlayBackDataTool instance that all the tests use.
 */
package com.tuya.smart.camera.panelimpl.playback.model.tool;

import android.util.Log;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.List;

public class TimePieceTest {

    /**
     * Log tag for every test line; all output is logged at error level, so it shows even when
     * lower log levels are filtered.
     */
    private String TAG = TimePieceTest.class.getSimpleName();

    /**
     * One tool instance shared by every test; tests started at the same time call it from separate
     * threads.
     */
    private PlayBackDataTool tool = new PlayBackDataTool();

    /**
     * Events here are beans built with a trailing 1 and true, and records with a trailing -1. The
     * number pairs are in ascending order, and some records share values with events, such as
     * record 10-25 against events 7-15 and 17-20.
     */
    public void testRecordFilter1(){
        // A fresh thread keeps the filtering off the caller's thread; the method returns before
        // any result is logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> eventList = new ArrayList<>();
                eventList.add(new TimePieceBean(0,5,1,true));
                eventList.add(new TimePieceBean(7,15,1,true));
                eventList.add(new TimePieceBean(17,20,1,true));
                eventList.add(new TimePieceBean(35,45,1,true));
                eventList.add(new TimePieceBean(55,60,1,true));
                eventList.add(new TimePieceBean(62,73,1,true));
                eventList.add(new TimePieceBean(75,80,1,true));

                List<TimePieceBean> recordList = new ArrayList<>();
                recordList.add(new TimePieceBean(10,25,-1));
                recordList.add(new TimePieceBean(30,40,-1));
                recordList.add(new TimePieceBean(42,50,-1));
                recordList.add(new TimePieceBean(65,70,-1));

                // Wall-clock milliseconds around the filter call only; building the lists is not
                // timed.
                long startTime = System.currentTimeMillis();
                Log.e(TAG,"testRecordFilter1:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterTimes2(recordList,eventList);
                long endTime = System.currentTimeMillis();
                Log.e(TAG,"testRecordFilter1:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                // The result is logged through the list's toString, so the output format depends
                // on TimePieceBean.toString.
                Log.e(TAG,"testRecordFilter1: " + desList);
            }
        }).start();
    }

    /**
     * Same shape as the first record test but with more events after the last record, such as
     * 90-95 and 100-105, which no record reaches.
     */
    public void testRecordFilter2(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> eventList = new ArrayList<>();
                eventList.add(new TimePieceBean(0,5,1,true));
                eventList.add(new TimePieceBean(7,15,1,true));
                eventList.add(new TimePieceBean(17,20,1,true));
                eventList.add(new TimePieceBean(35,45,1,true));
                eventList.add(new TimePieceBean(55,60,1,true));
                eventList.add(new TimePieceBean(65,75,1,true));
                eventList.add(new TimePieceBean(78,88,1,true));
                eventList.add(new TimePieceBean(90,95,1,true));
                eventList.add(new TimePieceBean(100,105,1,true));

                // Record 63-70 starts inside the gap between events 55-60 and 65-75, and record
                // 80-85 lies inside event 78-88.
                List<TimePieceBean> recordList = new ArrayList<>();
                recordList.add(new TimePieceBean(10,25,-1));
                recordList.add(new TimePieceBean(30,40,-1));
                recordList.add(new TimePieceBean(42,50,-1));
                recordList.add(new TimePieceBean(63,70,-1));
                recordList.add(new TimePieceBean(80,85,-1));

                long startTime = System.currentTimeMillis();
                Log.e(TAG,"testRecordFilter2:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterTimes2(recordList,eventList);
                long endTime = System.currentTimeMillis();
                Log.e(TAG,"testRecordFilter2:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                Log.e(TAG,"testRecordFilter2: " + desList);
            }
        }).start();
    }

    /**
     * In this case the records end past the last event: record 90-100 begins after event 80-85
     * ends.
     */
    public void testRecordFilter3(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> eventList = new ArrayList<>();
                eventList.add(new TimePieceBean(0,5,1,true));
                eventList.add(new TimePieceBean(7,15,1,true));
                eventList.add(new TimePieceBean(17,20,1,true));
                eventList.add(new TimePieceBean(27,42,1,true));
                eventList.add(new TimePieceBean(45,50,1,true));
                eventList.add(new TimePieceBean(55,65,1,true));
                eventList.add(new TimePieceBean(70,78,1,true));
                eventList.add(new TimePieceBean(80,85,1,true));

                // Records 30-35 and 37-40 both fall inside the single event 27-42, and 72-75 falls
                // inside event 70-78.
                List<TimePieceBean> recordList = new ArrayList<>();
                recordList.add(new TimePieceBean(10,25,-1));
                recordList.add(new TimePieceBean(30,35,-1));
                recordList.add(new TimePieceBean(37,40,-1));
                recordList.add(new TimePieceBean(53,60,-1));
                recordList.add(new TimePieceBean(72,75,-1));
                recordList.add(new TimePieceBean(90,100,-1));

                long startTime = System.currentTimeMillis();
                Log.e(TAG,"testRecordFilter3:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterTimes2(recordList,eventList);
                long endTime = System.currentTimeMillis();
                Log.e(TAG,"testRecordFilter3:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                Log.e(TAG,"testRecordFilter3: " + desList);
            }
        }).start();
    }

    /**
     * Here a record comes first: record 0-5 begins before the first event at 7, and record 85-90
     * comes after the last event ends at 80.
     */
    public void testRecordFilter4(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TimePieceBean> eventList = new ArrayList<>();
                eventList.add(new TimePieceBean(7,10,1,true));
                eventList.add(new TimePieceBean(15,20,1,true));
                eventList.add(new TimePieceBean(23,25,1,true));
                eventList.add(new TimePieceBean(30,42,1,true));
                eventList.add(new TimePieceBean(45,50,1,true));
                eventList.add(new TimePieceBean(55,63,1,true));
                eventList.add(new TimePieceBean(65,72,1,true));
                eventList.add(new TimePieceBean(75,80,1,true));

                // Record 15-25 spans events 15-20 and 23-25 together with the gap between them.
                List<TimePieceBean> recordList = new ArrayList<>();
                recordList.add(new TimePieceBean(0,5,-1));
                recordList.add(new TimePieceBean(15,25,-1));
                recordList.add(new TimePieceBean(32,35,-1));
                recordList.add(new TimePieceBean(37,40,-1));
                recordList.add(new TimePieceBean(55,60,-1));
                recordList.add(new TimePieceBean(68,70,-1));
                recordList.add(new TimePieceBean(85,90,-1));

                long startTime = System.currentTimeMillis();
                Log.e(TAG,"testRecordFilter4:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterTimes2(recordList,eventList);
                long endTime = System.currentTimeMillis();
                Log.e(TAG,"testRecordFilter4:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                Log.e(TAG,"testRecordFilter4: " + desList);
            }
        }).start();
    }


    /**
     * filterEventRecord gets a single list built with the two-number constructor, sorted by first
     * number, where several pairs intersect when read as ranges, such as 10-20 with 15-45, and
     * 40-52 with 50-55.
     */
    public void testEventFilter1(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The final pair, 60-65, intersects no other pair, so it gives a separate item to
                // check against the logged output.
                List<TimePieceBean> source = new ArrayList<>();
                source.add(new TimePieceBean(0,5));
                source.add(new TimePieceBean(10,20));
                source.add(new TimePieceBean(15,45));
                source.add(new TimePieceBean(22,30));
                source.add(new TimePieceBean(28,35));
                source.add(new TimePieceBean(40,52));
                source.add(new TimePieceBean(50,55));
                source.add(new TimePieceBean(60,65));
                long startTime = System.currentTimeMillis();
                Log.e(TAG,"testEventFilter1:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterEventRecord(source);
                long endTime = System.currentTimeMillis();
                Log.e(TAG,"testEventFilter1:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                Log.e(TAG,"testEventFilter1: " + desList);
            }
        }).start();
    }

    /**
     * Includes nesting as well as chaining: 2-15 lies wholly inside 0-25, while 22-50, 27-35 and
     * 32-45 intersect in a chain.
     */
    public void testEventFilter2(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pairs 48-55 and 53-60 intersect only at their ends, and 65-70 stands apart from
                // all the others.
                List<TimePieceBean> source = new ArrayList<>();
                source.add(new TimePieceBean(0,25));
                source.add(new TimePieceBean(2,15));
                source.add(new TimePieceBean(22,50));
                source.add(new TimePieceBean(27,35));
                source.add(new TimePieceBean(32,45));
                source.add(new TimePieceBean(48,55));
                source.add(new TimePieceBean(53,60));
                source.add(new TimePieceBean(65,70));
                long startTime = System.currentTimeMillis();
                Log.e(TAG,"testEventFilter2:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterEventRecord(source);
                long endTime = System.currentTimeMillis();
                Log.e(TAG,"testEventFilter2:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                Log.e(TAG,"testEventFilter2: " + desList);
            }
        }).start();
    }

    /**
     * Like the second event test but with longer ranges, so that 0-27 now reaches into 22-52,
     * joining the first two groups.
     */
    public void testEventFilter3(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 55-72 contains 65-70 and overlaps 50-58, while 75-80 stays separate after it.
                List<TimePieceBean> source = new ArrayList<>();
                source.add(new TimePieceBean(0,27));
                source.add(new TimePieceBean(2,15));
                source.add(new TimePieceBean(22,52));
                source.add(new TimePieceBean(30,38));
                source.add(new TimePieceBean(35,45));
                source.add(new TimePieceBean(50,58));
                source.add(new TimePieceBean(55,72));
                source.add(new TimePieceBean(65,70));
                source.add(new TimePieceBean(75,80));
                long startTime = System.currentTimeMillis();
                Log.e(TAG,"testEventFilter3:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterEventRecord(source);
                long endTime = System.currentTimeMillis();
                Log.e(TAG,"testEventFilter3:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                Log.e(TAG,"testEventFilter3: " + desList);
            }
        }).start();
    }

    /**
     * Starts with a nested pair, 5-10 inside 0-12, followed by a long chain from 15-40 through
     * 25-55 to 53-60.
     */
    public void testEventFilter4(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 75-80 is separated from 53-60 by a wide gap, giving a final isolated pair after
                // the chain.
                List<TimePieceBean> source = new ArrayList<>();
                source.add(new TimePieceBean(0,12));
                source.add(new TimePieceBean(5,10));
                source.add(new TimePieceBean(15,40));
                source.add(new TimePieceBean(20,30));
                source.add(new TimePieceBean(25,55));
                source.add(new TimePieceBean(35,47));
                source.add(new TimePieceBean(45,50));
                source.add(new TimePieceBean(53,60));
                source.add(new TimePieceBean(75,80));
                long startTime = System.currentTimeMillis();
                Log.e(TAG,"testEventFilter4:startTime= " + startTime);
                List<TimePieceBean> desList = tool.filterEventRecord(source);
                long endTime = System.currentTimeMillis();
                Log.e(TAG,"testEventFilter4:endTime= " + endTime + " filterTime=" + (endTime - startTime));
                Log.e(TAG,"testEventFilter4: " + desList);
            }
        }).start();
    }
}
