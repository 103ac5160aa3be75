/*
 * Merges and splits lists of time pieces to build playback timelines; each piece has an int start,
 * an int end and an event flag. filterEventRecord joins overlapping or touching pieces into runs.
 * filterTimes, filterTimes2 and filterTimesOnlyEvent copy records and events into one list, sort
 * it by start, and sweep it while holding a left piece that later pieces are cut against.
 * filterTimePieceBySelectTime clips a sorted list to a window that it finds by binary search.
 * Several methods change the start or end of the beans they are given, and sortTime reorders the
 * list it receives, so callers see those edits in their own data.
 */
package com.tuya.smart.camera.panelimpl.playback.model.tool;

import android.util.Log;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayBackDataTool {


    /**
     * Log tag for the diagnostic lines that filterRecord writes at error level on every recursive
     * call.
     */
    private String TAG = "PlayBackDataTool";

    private Map<String, List<TimePieceBean>> recordMap = new ConcurrentHashMap<>();

    private Map<String, List<TimePieceBean>> eventRecordMap = new ConcurrentHashMap<>();


    /**
     * Works from fromIndex onward. For the first piece A that has a partner, it scans from the end
     * of the list back toward fromIndex for the last piece C that starts before A ends. It emits
     * [A.start, C.end] and then recurses from the index after C. Pieces without a partner that
     * come before A are emitted unchanged. Example: [0,10],[5,15],[20,30] from 0. A=[0,10] skips
     * [20,30] and matches [5,15], so it emits [0,15] and recurses from 2. That call emits [20,30]
     * and stops.
     */
    private List<TimePieceBean> filterEventRecord1(List<TimePieceBean> sourceList, int fromIndex) {
        List<TimePieceBean> desList = new ArrayList<>();

        // Once this is set, the outer loop breaks at once and the recursive call handles the tail,
        // so it never needs resetting for each piece.
        boolean compareTrue = false;

        int nextFromIndex = fromIndex;

        if (sourceList != null && sourceList.size() > 0) {
            int sourceSize = sourceList.size();
            TimePieceBean newTime = null;
            for (int i = fromIndex; i < sourceSize; i++) {
                TimePieceBean timeA = sourceList.get(i);
                newTime = null;
                // Counting down from the end makes the match the last piece in the list that
                // starts before A ends. The lower bound is fromIndex, not i.
                for (int j = (sourceSize - 1); j > fromIndex; j--) {
                    TimePieceBean timeC = sourceList.get(j);
                    if (!compareEvent(timeA, timeC)) {
                        continue;
                    }
                    newTime = new TimePieceBean();
                    newTime.setStartTime(timeA.getStartTime());
                    newTime.setEndTime(timeC.getEndTime());
                    compareTrue = true;
                    nextFromIndex = j + 1;
                    break;
                }
                if (!compareTrue) {
                    // 自己跟自己没变化，那么加入A
                    desList.add(timeA);
                } else {
                    // A merge that is empty or inverted is dropped, but the outer loop still stops
                    // here and the recursion still goes on past C.
                    if (checkRecordValid(newTime)) {
                        desList.add(newTime);
                    }
                    break;
                }
            }
            // nextFromIndex only moves when a match is found, and then it is always past
            // fromIndex. Each recursive call therefore starts later, and a call whose fromIndex
            // equals the size returns an empty list.
            if (compareTrue || nextFromIndex != fromIndex) {

                desList.addAll(filterEventRecord1(sourceList, nextFromIndex));
            }
        }
        return desList;
    }

    /**
     * Works like filterEventRecord1, with two differences. Partners for A are searched only after
     * A, and preEndTime carries the end of the last emitted merge. Pieces ending before it are
     * skipped, and earlier starts are raised to it. Example: [0,10],[5,12],[8,20],[25,30] with 0.
     * A=[0,10] first matches [8,20], giving [0,20]; [5,12] does not extend it. The recursion from
     * index 3 with 20 then emits [25,30].
     */
    private List<TimePieceBean> filterEventRecord2(List<TimePieceBean> sourceList, int fromIndex, int preEndTime) {
        List<TimePieceBean> desList = new ArrayList<>();

        boolean compareTrue = false;

        int nextFromIndex = fromIndex;
        // This value is passed into the recursive call. It changes only when a merged piece is
        // emitted, so an unmerged tail keeps the caller's preEndTime.
        int lastEndTime = preEndTime;
        if (sourceList != null && sourceList.size() > 0) {
            int sourceSize = sourceList.size();
            TimePieceBean newTime = null;
            for (int i = fromIndex; i < sourceSize; i++) {
                TimePieceBean timeA = sourceList.get(i);
                // A piece ending before preEndTime adds nothing past the last emitted end, so it
                // is skipped.
                if (timeA.getEndTime() < preEndTime) {
                    continue;
                }
                newTime = null;
                for (int j = (sourceSize - 1); j > i; j--) {
                    TimePieceBean timeC = sourceList.get(j);
                    if (!compareEvent(timeA, timeC)) {
                        continue;
                    }
                    // The first match is the highest index that A overlaps, and it fixes
                    // nextFromIndex past that piece. Later matches have lower indexes and can only
                    // push the end further out.
                    if (newTime == null) {
                        newTime = new TimePieceBean();
                        // Taking the smaller start and the larger end lets the merge cover both
                        // whole pieces, whichever order they are in.
                        if (timeA.getStartTime() <= timeC.getStartTime()) {
                            newTime.setStartTime(timeA.getStartTime());
                        } else {
                            newTime.setStartTime(timeC.getStartTime());
                        }
                        if (timeC.getEndTime() >= timeA.getEndTime()) {
                            newTime.setEndTime(timeC.getEndTime());
                        } else {
                            newTime.setEndTime(timeA.getEndTime());
                        }
                        compareTrue = true;
                        nextFromIndex = j + 1;
                    } else if (timeC.getEndTime() > newTime.getEndTime()) {
                        newTime.setEndTime(timeC.getEndTime());
                    }
                }

                if (compareTrue) {
                    // Raising the start to preEndTime stops this merge from covering time that the
                    // previous merge already emitted. If that leaves the piece empty,
                    // checkRecordValid drops it and lastEndTime keeps its old value.
                    if (newTime.getStartTime() < preEndTime) {
                        newTime.setStartTime(preEndTime);

                    }
                    if (checkRecordValid(newTime)) {
                        lastEndTime = newTime.getEndTime();
                        desList.add(newTime);
                    }
                    break;

                } else {
                    // 自己跟自己没变化，那么加入A
                    if (timeA.getStartTime() < preEndTime) {
                        // This changes the start of the caller's own bean, not a copy.
                        timeA.setStartTime(preEndTime);
                    }
                    desList.add(timeA);
                }
            }

            if (compareTrue || nextFromIndex != fromIndex) {

                desList.addAll(filterEventRecord2(sourceList, nextFromIndex, lastEndTime));
            }
        }
        return desList;
    }

    /**
     * Sorts the given list in place by start, then sweeps it. Every piece that starts at or before
     * the current piece's end extends that piece, and each gap starts a new output piece. The
     * merged pieces are the input beans themselves, with their ends raised. Example:
     * [10,15],[0,10],[20,25] sorts to [0,10],[10,15],[20,25] and yields [0,15],[20,25]; the
     * touching pieces merge. Null or empty input gives an empty list.
     */
    public List<TimePieceBean> filterEventRecord(List<TimePieceBean> sourceEvents) {

        List<TimePieceBean> newEventList = new ArrayList<>();

        if (sourceEvents != null && sourceEvents.size() > 0) {
            List<TimePieceBean> list = sortTime(sourceEvents);

            TimePieceBean lastTimeBean = list.get(0);
            newEventList.add(lastTimeBean);

            // Starting at index 0 compares the first piece with itself, which changes nothing
            // because its end does not exceed its own end.
            for (int i = 0; i < list.size(); i++) {
                TimePieceBean time = list.get(i);
                if (lastTimeBean.getEndTime() < time.getStartTime()) {
                    newEventList.add(time);
                    lastTimeBean = time;
                } else if (lastTimeBean.getEndTime() >= time.getStartTime()) {
                    // The end only ever grows, so a piece lying inside the current one leaves it
                    // as it is.
                    if (time.getEndTime() > lastTimeBean.getEndTime()) {
                        lastTimeBean.setEndTime(time.getEndTime());
                    }
                }
            }
        }
        return newEventList;
    }


    /**
     * Sorts the passed list itself by ascending start and returns that same list. Collections.sort
     * is stable, so pieces with equal starts keep their input order. The filterTimes methods add
     * records before events, so a record comes before an event that has the same start.
     */
    private List<TimePieceBean> sortTime(List<TimePieceBean> times) {

        Collections.sort(times, new Comparator<TimePieceBean>() {
            @Override
            public int compare(TimePieceBean o1, TimePieceBean o2) {
                int s = o1.getStartTime() - o2.getStartTime();
                if (s > 0)
                    return 1;
                else if (s < 0)
                    return -1;
                return 0;
            }
        });
        return times;
    }

    /**
     * True when time1 ends strictly after time2 starts. Pieces that only touch do not count, and
     * time2's end is not checked.
     */
    private boolean compareEvent(TimePieceBean time1, TimePieceBean time2) {
        return time1.getEndTime() > time2.getStartTime();

    }

    /**
     * For pieces with start < end, the four cases together are true exactly when the two pieces
     * share some time; pieces that only touch at an edge give false. filterRecord tests the same
     * four cases in this order, and the first one that holds picks the split. For example, an
     * event with the same start that runs past the record's end takes the second case.
     */
    private boolean compare(TimePieceBean recordTime, TimePieceBean eventTime) {
        if ((recordTime.getStartTime() > eventTime.getStartTime() && eventTime.getEndTime() > recordTime.getStartTime() && eventTime.getEndTime() < recordTime.getEndTime())
                || (recordTime.getStartTime() >= eventTime.getStartTime() && eventTime.getEndTime() > recordTime.getEndTime())
                || (eventTime.getStartTime() >= recordTime.getStartTime() && eventTime.getEndTime() <= recordTime.getEndTime())
                || (recordTime.getEndTime() > eventTime.getStartTime() && eventTime.getEndTime() >= recordTime.getEndTime())) {
            return true;
        }
        return false;
    }



    /**
     * Lays the first event over the records, splitting the record it overlaps so that the event
     * takes that time, then recurses on what remains of both lists. Records that end before the
     * event pass through, and an event ending before the current record is emitted first. The
     * output is in time order only when both lists are sorted by start. Example: records [0,100]
     * with events [20,30] give [0,20] and [20,30], and the recursion adds the leftover [30,100].
     */
    private List<TimePieceBean> filterRecord(List<TimePieceBean> recordList, List<TimePieceBean> eventList) {
        List<TimePieceBean> newRecordList = new ArrayList<>();

        List<TimePieceBean> nextEventList = new ArrayList<>();
        List<TimePieceBean> nextRecordList = new ArrayList<>();
        boolean compareTrue = false;
        if (recordList.size() > 0 && eventList.size() > 0) {

            for (int i = 0; i < recordList.size(); i++) {

                TimePieceBean recordTime = recordList.get(i);
                // only the first pending event is compared against each record
                int j = 0;
                if (j < eventList.size()) {
                    TimePieceBean eventTime = eventList.get(j);

                    if (compare(recordTime, eventTime)) {
                        compareTrue = true;
                        // The event starts before the record and ends inside it. The whole event
                        // goes out, and the record's tail after the event goes back in front of
                        // the remaining records.
                        if (recordTime.getStartTime() > eventTime.getStartTime() && eventTime.getEndTime() > recordTime.getStartTime()
                                && eventTime.getEndTime() < recordTime.getEndTime()) {
                            TimePieceBean splitRecord = new TimePieceBean();
                            splitRecord.setStartTime(eventTime.getEndTime());
                            splitRecord.setEndTime(recordTime.getEndTime());


                            newRecordList.add(eventTime);
                            if (checkRecordValid(splitRecord)) {
                                nextRecordList.add(splitRecord);
                            }
                            nextRecordList.addAll(recordList.subList(i + 1, recordList.size()));
                            nextEventList.addAll(eventList.subList(j + 1, eventList.size()));
                        } else if ((recordTime.getStartTime() >= eventTime.getStartTime() && eventTime.getEndTime() > recordTime.getEndTime())) {
                            TimePieceBean splitEvent1 = new TimePieceBean();
                            splitEvent1.setStartTime(eventTime.getStartTime());
                            splitEvent1.setEndTime(recordTime.getEndTime());
                            if (checkRecordValid(splitEvent1)) {
                                newRecordList.add(splitEvent1);
                            }

                            TimePieceBean splitEvent2 = new TimePieceBean();
                            splitEvent2.setStartTime(recordTime.getEndTime());
                            splitEvent2.setEndTime(eventTime.getEndTime());
                            if (checkRecordValid(splitEvent2)) {
                                nextEventList.add(splitEvent2);
                            }

                            nextEventList.addAll(eventList.subList(j + 1, eventList.size()));
                            nextRecordList.addAll(recordList.subList(i + 1, recordList.size()));
                        } else if ((eventTime.getStartTime() >= recordTime.getStartTime() && eventTime.getEndTime() <= recordTime.getEndTime())) {

                            TimePieceBean splitRecord1 = new TimePieceBean();
                            splitRecord1.setStartTime(recordTime.getStartTime());
                            splitRecord1.setEndTime(eventTime.getStartTime());
                            if (checkRecordValid(splitRecord1)) {
                                newRecordList.add(splitRecord1);
                            }

                            newRecordList.add(eventTime);

                            TimePieceBean splitRecord2 = new TimePieceBean();
                            splitRecord2.setStartTime(eventTime.getEndTime());
                            splitRecord2.setEndTime(recordTime.getEndTime());
                            if (checkRecordValid(splitRecord2)) {
                                nextRecordList.add(splitRecord2);
                            }
                            nextEventList.addAll(eventList.subList(j + 1, eventList.size()));
                            nextRecordList.addAll(recordList.subList(i + 1, recordList.size()));
                        } else if (recordTime.getEndTime() > eventTime.getStartTime() && eventTime.getEndTime() >= recordTime.getEndTime()) {

                            TimePieceBean splitRecord = new TimePieceBean();
                            splitRecord.setStartTime(recordTime.getStartTime());
                            splitRecord.setEndTime(eventTime.getStartTime());
                            if (checkRecordValid(splitRecord)) {
                                newRecordList.add(splitRecord);
                            }

                            TimePieceBean splitEvent1 = new TimePieceBean();
                            splitEvent1.setStartTime(eventTime.getStartTime());
                            splitEvent1.setEndTime(recordTime.getEndTime());
                            if (checkRecordValid(splitEvent1)) {
                                newRecordList.add(splitEvent1);
                            }

                            TimePieceBean splitEvent2 = new TimePieceBean();
                            splitEvent2.setStartTime(recordTime.getEndTime());
                            splitEvent2.setEndTime(eventTime.getEndTime());
                            if (checkRecordValid(splitEvent2)) {
                                nextEventList.add(splitEvent2);
                            }
                            nextEventList.addAll(eventList.subList(j + 1, eventList.size()));
                            nextRecordList.addAll(recordList.subList(i + 1, recordList.size()));
                        }
                    } else {
                        // The event lies wholly before this record. It goes out first, and every
                        // record from i on is kept for the recursion.
                        if (eventTime.getEndTime() <= recordTime.getStartTime()) {
                            newRecordList.add(eventTime);
                            nextRecordList.addAll(recordList.subList(i, recordList.size()));
                            nextEventList.addAll(eventList.subList(j + 1, eventList.size()));
                            compareTrue = true;
                        } else {
                            // The event lies after this record. The record goes out, and the loop
                            // moves on to the next record with the same event. At the last record,
                            // all pending events follow, and there is no recursion because
                            // compareTrue is still false.
                            newRecordList.add(recordTime);
                            if (i == recordList.size() - 1) {
                                newRecordList.addAll(eventList.subList(j, eventList.size()));
                            }
                        }
                    }
                }
                if (compareTrue) {
                    break;
                }
            }
        } else if (recordList.size() > 0) {
            newRecordList.addAll(recordList);
        } else if (eventList.size() > 0) {
            newRecordList.addAll(eventList);
        }
        Log.e(TAG, "filterRecord: nextRecordList=" + nextRecordList);
        Log.e(TAG, "filterRecord: nextEventList=" + nextEventList);
        if (compareTrue) {
            newRecordList.addAll(filterRecord(nextRecordList, nextEventList));
        }
        return newRecordList;

    }

    /**
     * False for null and for any piece whose start is not before its end, so the zero-length
     * fragments that the splits produce are dropped.
     */
    private boolean checkRecordValid(TimePieceBean timePieceBean) {
        if (timePieceBean != null && timePieceBean.getStartTime() < timePieceBean.getEndTime()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds one timeline from records and events. It sweeps a new combined list sorted by start,
     * using leftTime as the last emitted piece, which may still be shortened or extended. Touching
     * or overlapping events merge, and an event cuts a gap in the record beneath it. A record that
     * overlaps an earlier event keeps only its part after that event. Two overlapping records are
     * both kept. Example: record [0,100] with event [20,30] gives [0,20], [20,30], then a new
     * piece [30,100] with the record's type.
     */
    public List<TimePieceBean> filterTimes2(List<TimePieceBean> records, List<TimePieceBean> events) {
        List<TimePieceBean> newRecordList = new CopyOnWriteArrayList<>();
        if (records.size() > 0 && events.size() > 0) {
            List<TimePieceBean> sortList = new ArrayList<>();
            sortList.addAll(records);
            sortList.addAll(events);

            sortList = sortTime(sortList);
            // leftTime is emitted at once and later edited in place through the same reference, so
            // changes to its end show up in the output.
            TimePieceBean leftTime = sortList.get(0);
            newRecordList.add(leftTime);
            TimePieceBean rightTime;
            for (int i = 1; i < sortList.size(); i++) {
                rightTime = sortList.get(i);
                if (leftTime.getEndTime() <= rightTime.getStartTime()) {//没有交集
                    if (leftTime.getEndTime() < rightTime.getStartTime()) {
                        newRecordList.add(rightTime);
                        leftTime = rightTime;
                    } else {
                        // When pieces only touch, two events join. A record touching anything
                        // stays a separate piece.
                        if (isEventTime(leftTime, rightTime)) {
                            leftTime.setEndTime(rightTime.getEndTime());
                        } else {
                            newRecordList.add(rightTime);
                            leftTime = rightTime;
                        }
                    }
                } else {
                    if (isEventTime(leftTime, rightTime)) {
                        leftTime.setEndTime(rightTime.getEndTime() > leftTime.getEndTime() ? rightTime.getEndTime() : leftTime.getEndTime());
                    } else {
                        // Left is an event and right is a record. A record that ends within the
                        // event is dropped. Otherwise the record keeps only its part after the
                        // event, and its bean is edited in place.
                        if (leftTime.isEvent()) {
                            if (rightTime.getEndTime() > leftTime.getEndTime()) {
                                rightTime.setStartTime(leftTime.getEndTime());
                                newRecordList.add(rightTime);
                                leftTime = rightTime;
                            }
                        } else if (rightTime.isEvent()) {
                            // The event lies inside the record. The event is added before the new
                            // tail piece, which then becomes leftTime so that later events can cut
                            // it too.
                            if (rightTime.getEndTime() <= leftTime.getEndTime()) {
                                newRecordList.add(rightTime);
                                // This is built before leftTime's end is changed, so it captures
                                // the record's original end.
                                TimePieceBean newRecordTime = new TimePieceBean(rightTime.getEndTime(), leftTime.getEndTime(), leftTime.getType());
                                leftTime.setEndTime(rightTime.getStartTime());
                                if (!checkRecordValid(leftTime)) {
                                    // Because the list is sorted, the trimmed record is empty only
                                    // when it started at the event's start. In that case it is
                                    // taken out again.
                                    newRecordList.remove(leftTime);
                                }
                                if (checkRecordValid(newRecordTime)) {
                                    newRecordList.add(newRecordTime);
                                    leftTime = newRecordTime;
                                } else {
                                    // When the event ends exactly at the record's end there is no
                                    // tail, so the event becomes the piece that later pieces are
                                    // compared against.
                                    leftTime = rightTime;
                                }
                            } else {
                                // The event runs past the record. The record is cut at the event's
                                // start, and the whole event follows it.
                                leftTime.setEndTime(rightTime.getStartTime());
                                if (!checkRecordValid(leftTime)) {
                                    newRecordList.remove(leftTime);
                                }
                                newRecordList.add(rightTime);
                                leftTime = rightTime;

                            }

                        } else {
                            // Two overlapping records are both kept unchanged.
                            newRecordList.add(rightTime);
                            leftTime = rightTime;
                        }
                    }
                }
            }
        } else {
            // The input list is returned without copying, so the caller gets back the same list it
            // passed. If both lists are empty, a new empty list comes back.
            if (records.size() > 0) {
                return records;
            } else if (events.size() > 0) {
                return events;
            }
        }
        return newRecordList;
    }

    /**
     * Combines records and events into one timeline. Unlike filterTimes2, it holds leftTime back
     * as a pending piece. Events that no record overlaps are never emitted, and an event that
     * covers a whole record is emitted only over that record's span. Record fragments are built
     * with false as the last constructor argument, and event pieces with true. Example: event
     * [0,50] with record [10,40] gives the single event piece [10,40]. Record [0,100] with event
     * [20,30] gives [0,20], [20,30], [30,100].
     */
    public List<TimePieceBean> filterTimes(List<TimePieceBean> records, List<TimePieceBean> events) {
        List<TimePieceBean> newRecordList = new CopyOnWriteArrayList<>();
        if (records.size() > 0 && events.size() > 0) {
            List<TimePieceBean> sortList = new ArrayList<>();
            sortList.addAll(records);
            sortList.addAll(events);

            sortList = sortTime(sortList);
            TimePieceBean leftTime = null;
            int sortSize = sortList.size();
            TimePieceBean rightTime;
            for (int i = 0; i < sortSize; i++) {
                rightTime = sortList.get(i);
                if (leftTime == null) {
                    // A piece at the last index cannot stay pending, so a record there goes
                    // straight out and an event is dropped.
                    if (i == sortSize - 1) {
                        if (!rightTime.isEvent())
                            newRecordList.add(rightTime);
                    } else {
                        leftTime = rightTime;
                    }
                } else {
                    // A pending event is emitted only through an overlap with the record to its
                    // right. If nothing overlaps it, it is replaced and dropped.
                    if (leftTime.isEvent()) {//左侧是事件
                        if (leftTime.getEndTime() <= rightTime.getStartTime()) {//没有交集
                            if (i == sortSize - 1) {
                                if (!rightTime.isEvent())
                                    newRecordList.add(rightTime);
                            } else {
                                leftTime = rightTime;
                            }
                        } else {
                            // Overlapping events do not merge here; the later event replaces the
                            // pending one.
                            if (rightTime.isEvent()) {
                                leftTime = rightTime;
                            } else {
                                // The event covers the record. The record's span goes out as an
                                // event piece with the event's type. The pending event shrinks to
                                // start at the record's end, and becomes null once it has no time
                                // left.
                                if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() >= rightTime.getEndTime()) {
                                    TimePieceBean newEvent = new TimePieceBean(rightTime.getStartTime(), rightTime.getEndTime(), leftTime.getType(), true);
                                    leftTime.setStartTime(rightTime.getEndTime());
                                    newRecordList.add(newEvent);
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                } else if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() < rightTime.getEndTime()) {
                                    newRecordList.add(leftTime);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    leftTime = rightTime;
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                } else if (leftTime.getStartTime() < rightTime.getStartTime() && leftTime.getEndTime() <= rightTime.getEndTime()) {
                                    leftTime.setStartTime(rightTime.getStartTime());
                                    newRecordList.add(leftTime);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    leftTime = rightTime;
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                }
                            }
                        }
                    } else {//左侧是记录
                        // A pending record goes out once the next piece does not overlap it or is
                        // another record, so overlapping records are both kept.
                        if (leftTime.getEndTime() <= rightTime.getStartTime()) {//没有交集
                            newRecordList.add(leftTime);
                            if (i == sortSize - 1) {
                                if (!rightTime.isEvent())
                                    newRecordList.add(rightTime);
                            } else {
                                leftTime = rightTime;
                            }
                        } else {
                            if (!rightTime.isEvent()) {//同时也是记录，时间重叠
                                newRecordList.add(leftTime);
                                if (i == sortSize - 1) {
                                    newRecordList.add(rightTime);
                                } else {
                                    leftTime = rightTime;
                                }
                            } else {
                                // The event lies inside the record. The head fragment and the
                                // event go out. The tail fragment becomes pending, or goes out at
                                // once if this is the last piece.
                                if (rightTime.getStartTime() >= leftTime.getStartTime() && rightTime.getEndTime() <= leftTime.getEndTime()) {

                                    TimePieceBean leftFragment = new TimePieceBean(leftTime.getStartTime(), rightTime.getStartTime(), leftTime.getType(), false);
                                    TimePieceBean rightFragment = new TimePieceBean(rightTime.getEndTime(), leftTime.getEndTime(), leftTime.getType(), false);
                                    if (checkRecordValid(leftFragment)) {
                                        newRecordList.add(leftFragment);
                                    }
                                    newRecordList.add(rightTime);
                                    leftTime = rightFragment;
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                    else if (i == sortSize - 1) newRecordList.add(leftTime);
                                } else if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() < rightTime.getEndTime()) {
                                    TimePieceBean leftFragment = new TimePieceBean(leftTime.getStartTime(), rightTime.getStartTime(), leftTime.getType(), false);
                                    TimePieceBean newEvent = new TimePieceBean(rightTime.getStartTime(), leftTime.getEndTime(), rightTime.getType(), true);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    if (checkRecordValid(leftFragment)) {
                                        newRecordList.add(leftFragment);
                                    }
                                    newRecordList.add(newEvent);
                                    leftTime = rightTime;
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                }
                            }

                        }
                    }
                }

            }
        } else {
            // Records alone are returned as the same list. Events alone give an empty result,
            // since events are only emitted over records.
            if (records.size() > 0) {
                return records;
            }
        }
        return newRecordList;
    }

    /**
     * Runs the same sweep as filterTimes but emits only event pieces: the parts of events found
     * overlapping records, split by the same rules. Records themselves are never emitted. Example:
     * record [0,100] with event [90,120] gives [90,100], and the event's tail [100,120] stays
     * pending for later records. If either list is empty, the result is empty.
     */
    public List<TimePieceBean> filterTimesOnlyEvent(List<TimePieceBean> records, List<TimePieceBean> events) {
        List<TimePieceBean> newEventList = new CopyOnWriteArrayList<>();
        if (records.size() > 0 && events.size() > 0) {
            List<TimePieceBean> sortList = new ArrayList<>();
            sortList.addAll(records);
            sortList.addAll(events);

            sortList = sortTime(sortList);
            TimePieceBean leftTime = null;
            int sortSize = sortList.size();
            TimePieceBean rightTime;
            for (int i = 0; i < sortSize; i++) {
                rightTime = sortList.get(i);
                if (leftTime == null) {
                    // There is no last-index case here because records are never emitted.
                    leftTime = rightTime;
                } else {
                    if (leftTime.isEvent()) {//左侧是事件
                        if (leftTime.getEndTime() <= rightTime.getStartTime()) {//没有交集
                            leftTime = rightTime;
                        } else {
                            if (rightTime.isEvent()) {
                                leftTime = rightTime;
                            } else {
                                if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() >= rightTime.getEndTime()) {
                                    TimePieceBean newEvent = new TimePieceBean(rightTime.getStartTime(), rightTime.getEndTime(), leftTime.getType(), true);
                                    leftTime.setStartTime(rightTime.getEndTime());
                                    newEventList.add(newEvent);
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                } else if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() < rightTime.getEndTime()) {
                                    // The event ends inside the record, and the whole event goes
                                    // out, including any part before the record's start.
                                    newEventList.add(leftTime);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    leftTime = rightTime;
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                } else if (leftTime.getStartTime() < rightTime.getStartTime() && leftTime.getEndTime() <= rightTime.getEndTime()) {
                                    leftTime.setStartTime(rightTime.getStartTime());
                                    newEventList.add(leftTime);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    leftTime = rightTime;
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                }
                            }
                        }
                    } else {//左侧是记录
                        if (leftTime.getEndTime() <= rightTime.getStartTime()) {//没有交集
                            leftTime = rightTime;
                        } else {
                            if (rightTime.isEvent()) {
                                if (rightTime.getStartTime() >= leftTime.getStartTime() && rightTime.getEndTime() <= leftTime.getEndTime()) {

                                    // The record's tail after the event stays pending so that a
                                    // later event inside it can still be found.
                                    TimePieceBean rightFragment = new TimePieceBean(rightTime.getEndTime(), leftTime.getEndTime(), leftTime.getType(), false);
                                    newEventList.add(rightTime);
                                    leftTime = rightFragment;
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                } else if (leftTime.getStartTime() <= rightTime.getStartTime() && leftTime.getEndTime() < rightTime.getEndTime()) {

                                    TimePieceBean newEvent = new TimePieceBean(rightTime.getStartTime(), leftTime.getEndTime(), rightTime.getType(), true);
                                    rightTime.setStartTime(leftTime.getEndTime());
                                    newEventList.add(newEvent);
                                    leftTime = rightTime;
                                    if (!checkRecordValid(leftTime)) leftTime = null;
                                }
                            } else {
                                // The later of two overlapping records replaces the pending one,
                                // so later events are matched only against the most recent record.
                                leftTime = rightTime;
                            }

                        }
                    }
                }

            }
        }
        return newEventList;
    }


    /**
     * True only when both pieces are events. filterTimes2 uses this to decide whether touching or
     * overlapping pieces merge.
     */
    private boolean isEventTime(TimePieceBean left, TimePieceBean right) {
        if (left.isEvent() && right.isEvent()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the pieces that overlap the window, with the first piece's start and the last
     * piece's end clipped to the window. Both binary searches need the list sorted by start with
     * ends in the same order, as happens when pieces do not overlap. Example:
     * [0,10],[20,30],[40,50] with window 25 to 45 gives indexes 1 and 3 and the result
     * [25,30],[40,45].
     */
    public List<TimePieceBean> filterTimePieceBySelectTime(List<TimePieceBean> timePieceBeans, long filterStartTime, long filterEndTime) {
        List<TimePieceBean> filterTimes = new ArrayList<>();

        // This is the first piece that ends after the window start, so pieces ending at or before
        // the start are left out.
        int startIndex = binarySearch(timePieceBeans, false, filterStartTime);

        int endIndex = binarySearch(timePieceBeans, true, filterEndTime);

        // endIndex is exclusive, so the first piece starting at or after the window end is left
        // out. If no piece does, it is the list size, so the last piece is kept.
        filterTimes.addAll(timePieceBeans.subList(startIndex, endIndex));

        if (!filterTimes.isEmpty()) {
            TimePieceBean start = filterTimes.get(0);
            if (start.getStartTime() < filterStartTime) {
                // This is the same bean as in the caller's list, so the caller's piece is clipped
                // too. The (int) cast keeps only the low 32 bits, so the window bounds must fit in
                // an int.
                start.setStartTime((int) filterStartTime);
            }
            TimePieceBean end = filterTimes.get(filterTimes.size() - 1);
            if (end.getEndTime() > filterEndTime) {
                end.setEndTime((int) filterEndTime);
            }
        }
        return filterTimes;

    }


    /**
     * Looks for a boundary index in a list sorted by time. With byEndTime set, it returns the
     * index of the first piece starting at or after value. Otherwise it returns the index of the
     * first piece ending after value. If no piece matches, it returns the list size.
     */
    private static int binarySearch(List<TimePieceBean> arr, boolean byEndTime, long value) {
        int low = 0;
        int high = arr.size() - 1;
        int endTime;
        int startTime;
        // Every piece before low fails the test and every piece after high passes it. This holds
        // only if the test turns from false to true once along the list, and then low ends as the
        // first passing index. An empty list returns 0.
        while (low <= high) {
            int mid = (low + high) / 2;
            startTime = arr.get(mid).getStartTime();
            endTime = arr.get(mid).getEndTime();
            // Example with [0,10],[20,30],[40,50], byEndTime false and value 25. Mid 1 ends at 30,
            // which is past 25, so high becomes 0. Mid 0 ends at 10, so low becomes 1, which is
            // returned.
            if (byEndTime ? startTime >= value : endTime > value) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }

        }
        return low;
    }

    /**
     * Finds a piece whose start and end both include value, in a list sorted by start whose pieces
     * do not overlap. It returns null when value falls in a gap or outside every piece. Both
     * bounds count, so at the shared edge of two touching pieces either one may be returned,
     * depending on which mid is reached first.
     */
    public static TimePieceBean binarySearch(List<TimePieceBean> arr, int value) {
        int low = 0;
        int high = arr.size() - 1;
        int endTime;
        int startTime;
        while (low <= high) {
            int mid = (low + high) / 2;
            startTime = arr.get(mid).getStartTime();
            endTime = arr.get(mid).getEndTime();
            if (value >= startTime && value <= endTime) {
                return arr.get(mid);
            }
            // For a piece with start <= end, value cannot be both past its end and before its
            // start. Exactly one bound moves on each pass, so the loop ends.
            if (value > endTime) {
                low = mid + 1;
            }
            if (value < startTime) {
                high = mid - 1;
            }
        }
        return null;
    }
}
