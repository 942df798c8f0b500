package app.files;

import java.io.File;
import java.io.FilenameFilter;

/** FilenameFilter which accepts files based on their prefix. */
public final class PrefixFileFilter implements FilenameFilter {
  /**
   * Matching is case-sensitive; an empty prefix accepts every name.
   */
  public final String prefix;

  public PrefixFileFilter(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public final boolean accept(File dir, String filename) {
    return filename.startsWith(prefix);
  }
}
