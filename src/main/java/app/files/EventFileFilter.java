/*
 * Accepts directory entries whose names start with "event"; kind 0 stops there, while any other
 * kind also rejects names ending in an underscore, such as "event_2_".
 */
package app.files;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {

  public final int kind;

  public EventFileFilter(int kind) {
    this.kind = kind;
  }

  @Override
  public final boolean accept(File dir, String filename) {
    switch (this.kind) {
      case 0:
        return filename.startsWith("event");
      default:
        return filename.startsWith("event") && !filename.endsWith("_");
    }
  }
}
