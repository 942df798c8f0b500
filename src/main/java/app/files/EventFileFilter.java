package app.files;

import java.nio.charset.StandardCharsets;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

/**
 * Picks one of two event-file filters by kind; the kind is fixed at construction.
 */
public final class EventFileFilter implements FilenameFilter {

  public final int kind;

  public EventFileFilter(int i) {
    this.kind = i;
  }

  @Override
  public final boolean accept(File file, String str) {
    switch (this.kind) {
      case 0:
        Charset charset = StandardCharsets.UTF_8;
        // Kind 0 accepts every name starting with "event".
        return str.startsWith("event");
      default:
        Charset charset2 = StandardCharsets.UTF_8;
        // Any other kind also rejects names ending in an underscore.
        return str.startsWith("event") && !str.endsWith("_");
    }
  }
}
