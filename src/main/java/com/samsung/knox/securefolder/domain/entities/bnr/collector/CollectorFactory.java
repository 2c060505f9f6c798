/*
 * Holds one injected instance of each collector and hands them out as needed. getCollectors maps
 * the requested item types to collectors, getAppCollector returns the app collector alone, and
 * getMediaAndDocCollector returns a fixed media-and-documents set. The same instances are returned
 * on every call, so any per-collector state, such as the list CalendarCollector keeps between
 * collecting and cleanUp, is shared by all callers.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.entities.bnr.BNRParam;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CollectorFactory {
    private ContactsCollector mContactC;
    private DocsCollector mDocC;
    private AppCollector mAppC;
    private SettingsCollector mSettingsC;
    private CalendarCollector mCalC;
    private NoteCollector mNotesC;
    private ImageCollector mImageC;
    private AudioCollector mAudioC;
    private VideoCollector mVideoC;

    /**
     * Output follows the order of param.itemTypes. A repeated type adds the same collector twice,
     * and a type with no case is skipped. For example, [IMAGE, APK, IMAGE] yields the image, app
     * and image collectors.
     */
    public List<ICollector> getCollectors(BNRParam param) {
        List<Constants.BNRItemType> tags = param.itemTypes;

        List<ICollector> collectors = new ArrayList<>();
        for (Constants.BNRItemType tag : tags) {
            switch (tag) {
                case DOCUMENTS:
                    collectors.add(mDocC);
                    break;
                case APK:
                    collectors.add(mAppC);
                    break;
                case CONTACTS:
                    collectors.add(mContactC);
                    break;
                case KNOX_SETTINGS:
                    collectors.add(mSettingsC);
                    break;
                case CALENDAR:
                    collectors.add(mCalC);
                    break;
                case SAMSUNGNOTE:
                    collectors.add(mNotesC);
                    break;
                case IMAGE:
                    collectors.add(mImageC);
                    break;
                case AUDIO:
                    collectors.add(mAudioC);
                    break;
                case VIDEO:
                    collectors.add(mVideoC);
                    break;
            }
        }
        return collectors;
    }

    public ICollector getAppCollector() {
        return mAppC;
    }

    /**
     * Always image, audio, video, then documents, whatever the parameters.
     */
    public List<ICollector> getMediaAndDocCollector() {
        List<ICollector> collectors = new ArrayList<>();
        collectors.add(mImageC);
        collectors.add(mAudioC);
        collectors.add(mVideoC);
        collectors.add(mDocC);
        return collectors;
    }

    @Inject
    public CollectorFactory(ContactsCollector mContactC,
                            DocsCollector mDocC,
                            AppCollector mAppC,
                            SettingsCollector mSettingsC,
                            CalendarCollector mCalC,
                            NoteCollector mNotesC,
                            ImageCollector mImageC,
                            AudioCollector mAudioC,
                            VideoCollector mVideoC) {

        // Parameters are assigned by name, so the order of these lines does not matter.
        this.mContactC = mContactC;
        this.mDocC = mDocC;
        this.mAppC = mAppC;
        this.mSettingsC = mSettingsC;
        this.mCalC = mCalC;
        this.mNotesC = mNotesC;
        this.mAudioC = mAudioC;
        this.mImageC = mImageC;
        this.mVideoC = mVideoC;
    }
}
