/*
 * Static helpers that read text from streams and files. getUid and getPid scan
 * whitespace-separated text whose first line is a header. They find the column whose header
 * matches "uid" or "pid", then pull that column from matching lines. getPackage reads the first
 * line of a process's /proc cmdline file. getHomeId asks the family service for the current home
 * id. Failures give null, or 0 for the home id.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CmdUtils {

    private CmdUtils() {
    }

    /**
     * The column index defaults to 0 when no header cell equals "uid" in any letter case. The
     * package name is upper-cased and matched with a case-sensitive contains. Only the first
     * matching line counts, and the header line itself is also tested. The method returns null
     * when no line matches or reading fails.
     */
    public static String getUid(DataInputStream dataInputStream,String packageName) {
        String res = null;
        String line;
        int index=0;
        int uidIndex=0;
        try {
            while((line=dataInputStream.readLine())!=null){
                if(index==0){
                    String[] titleInfo = line.split("\\s+");
                    for (int i = 0; i < titleInfo.length; i++) {
                        if(titleInfo[i].equalsIgnoreCase("uid")){
                            uidIndex=i;
                            break;
                        }
                    }
                }
                if(line.contains(packageName.toUpperCase())){
                    // The line is split on runs of whitespace, the same way as the header. For
                    // example, the header "USER UID PID" gives index 1, so a matching row "a 1000
                    // 42" yields "1000".
                    res = line.split("\\s+")[uidIndex];
                    break;
                }
                index++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return res;
    }

    /**
     * Unlike getUid, every line containing the uid as a substring adds an entry, so the list may
     * hold several pids or none. An IOException returns null instead of a partial list.
     */
    public static List<String> getPid(DataInputStream dataInputStream,String uid) {
        String line;
        List<String> pids=new ArrayList<>();
        int index=0;
        int pidIndex=0;
        try {
            while((line=dataInputStream.readLine())!=null){
                if(index==0){
                    String[] titleInfo = line.split("\\s+");
                    for (int i = 0; i < titleInfo.length; i++) {
                        if(titleInfo[i].equalsIgnoreCase("pid")){
                            pidIndex=i;
                            break;
                        }
                    }
                }
                if(line.contains(uid)){
                    pids.add(line.split("\\s+")[pidIndex]);
                }
                index++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return pids;
    }

    /**
     * Returns null when /proc/<pid>/cmdline does not exist or reading fails. Otherwise it returns
     * the file's first line as read by BufferedReader.
     */
    public static String getPackage(String pid){
        String pkgName=null;
        File file = new File("/proc/" + pid + "/cmdline");
        if(!file.exists()){
            return null;
        }
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(reader);
            pkgName = bufferedReader.readLine();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                // The Throwable catch also absorbs the case where the FileReader constructor threw
                // and reader is still null.
                reader.close();
            } catch (Throwable e) {
            }
        }
        return pkgName;
    }

    public static long getHomeId() {
        // Returns 0 when no family service is registered.
        AbsFamilyService familyService = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());

        long homeId = 0;
        if (familyService!=null) {
            homeId = familyService.getCurrentHomeId();
        }

        return homeId;
    }
}
