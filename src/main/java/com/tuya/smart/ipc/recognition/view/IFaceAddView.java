/*
 * The calls a presenter makes on the face-adding screen: setting up the pager, showing the count,
 * stepping on, reporting errors and closing.
 */
package com.tuya.smart.ipc.recognition.view;

/** The new-faces screen as its presenter drives it. */
public interface IFaceAddView {
    void initViewPager();

    void setStringCount(int sum, int current);

    void scrollToNext();

    void showError();

    void showErrorStr(String error);

    void closeActivity();
}
