/*
 * Dagger factory that builds a CollectorFactory from nine collector providers, one per collector
 * type.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectorFactory_Factory implements Factory<CollectorFactory> {
  /**
   * One provider per collector type; each get() below asks every provider once.
   */
  private final Provider<ContactsCollector> contactCProvider;

  private final Provider<DocsCollector> docCProvider;

  private final Provider<AppCollector> appCProvider;

  private final Provider<SettingsCollector> settingsCProvider;

  private final Provider<CalendarCollector> calCProvider;

  private final Provider<NoteCollector> notesCProvider;

  private final Provider<ImageCollector> imageCProvider;

  private final Provider<AudioCollector> audioCProvider;

  private final Provider<VideoCollector> videoCProvider;

  /**
   * Only stores the providers; no collector is created until get() is called.
   */
  public CollectorFactory_Factory(
      Provider<ContactsCollector> contactCProvider,
      Provider<DocsCollector> docCProvider,
      Provider<AppCollector> appCProvider,
      Provider<SettingsCollector> settingsCProvider,
      Provider<CalendarCollector> calCProvider,
      Provider<NoteCollector> notesCProvider,
      Provider<ImageCollector> imageCProvider,
      Provider<AudioCollector> audioCProvider,
      Provider<VideoCollector> videoCProvider) {
    this.contactCProvider = contactCProvider;
    this.docCProvider = docCProvider;
    this.appCProvider = appCProvider;
    this.settingsCProvider = settingsCProvider;
    this.calCProvider = calCProvider;
    this.notesCProvider = notesCProvider;
    this.imageCProvider = imageCProvider;
    this.audioCProvider = audioCProvider;
    this.videoCProvider = videoCProvider;
  }

  @Override
  public CollectorFactory get() {
    // Each argument sits in the same position as in the CollectorFactory constructor, contacts
    // through video. Since all nine types differ, a wrong order fails to compile instead of mixing
    // collectors up. Whether the collectors are shared or new depends on the providers, not on
    // this class.
    return newInstance(
        contactCProvider.get(),
        docCProvider.get(),
        appCProvider.get(),
        settingsCProvider.get(),
        calCProvider.get(),
        notesCProvider.get(),
        imageCProvider.get(),
        audioCProvider.get(),
        videoCProvider.get());
  }

  public static CollectorFactory_Factory create(
      Provider<ContactsCollector> contactCProvider,
      Provider<DocsCollector> docCProvider,
      Provider<AppCollector> appCProvider,
      Provider<SettingsCollector> settingsCProvider,
      Provider<CalendarCollector> calCProvider,
      Provider<NoteCollector> notesCProvider,
      Provider<ImageCollector> imageCProvider,
      Provider<AudioCollector> audioCProvider,
      Provider<VideoCollector> videoCProvider) {
    // Each create call returns a new factory around the given providers.
    return new CollectorFactory_Factory(
        contactCProvider,
        docCProvider,
        appCProvider,
        settingsCProvider,
        calCProvider,
        notesCProvider,
        imageCProvider,
        audioCProvider,
        videoCProvider);
  }

  public static CollectorFactory newInstance(
      ContactsCollector contactC,
      DocsCollector docC,
      AppCollector appC,
      SettingsCollector settingsC,
      CalendarCollector calC,
      NoteCollector notesC,
      ImageCollector imageC,
      AudioCollector audioC,
      VideoCollector videoC) {
    // Passes ready collectors straight to the constructor, bypassing the providers, in the same
    // contacts-to-video order.
    return new CollectorFactory(
        contactC, docC, appC, settingsC, calC, notesC, imageC, audioC, videoC);
  }
}
