package app.analytics;

import android.content.Context;

import common.GlobalContext;

import config.TrackerConfig;

import app.work.store.HttpResponseProcessor;

import dispatch.HitDispatcher;

import java.util.Map;

/**
 * A base-class for a tracker. Bridges the gap between the hit builder and the dispatcher.
 */
public abstract class BaseTracker {

  /**
   * The application context.
   */
  public final Context appContext;

  /**
   * The configuration for this tracker.
   */
  public final TrackerConfig config;

  public final HttpResponseProcessor tracker;

  /**
   * Used to dispatch hits.
   */
  public final HitDispatcher dispatcher;

  /**
   * Constructs the base tracker for the given config and context.
   */
  public BaseTracker(Context context, TrackerConfig config) {
    // Holds the application context rather than the caller's, so the tracker does not keep a
    // shorter-lived context alive.
    this.appContext = context.getApplicationContext();
    this.config = config;
    this.tracker = HttpResponseProcessor.getInstance();
    this.dispatcher = HitDispatcher.create(context, config);
  }

  /**
   * Returns 1 for hits of type "dl" and 2 for all others.
   */
  public static int resolveType(Map map) {
    // The literal comes first, so a missing "t" returns 2 instead of throwing.
    if ("dl".equals((String) map.get("t"))) {
      return 1;
    }
    return 2;
  }

  /**
   * Parses the hit type.
   */
  public abstract int parseHitType(Map params);

  /**
   * Builds the parameters that are encoded into a hit.
   */
  public abstract Map buildParams(Map map);

  /**
   * Builds a hit from the given parameters and hands it to the dispatcher.
   */
  public final void sendHit(final Map params) {
    String type = (String) params.get("t");
    // A missing or non-numeric "ts" throws NumberFormatException before anything is built or
    // dispatched.
    long timestamp = Long.parseLong((String) params.get("ts"));
    String encoded = GlobalContext.encodeParams(buildParams(params), 1);
    // The kind comes from the raw params, not from buildParams output.
    int kind = resolveType(params);
    Hit hit = new Hit(type, encoded, timestamp, kind);
    dispatcher.dispatch(hit);
  }
}
