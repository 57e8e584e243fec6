package lornevik.dfcdvadstf.catframe.datapack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Collector for problems found while scanning and applying data packs.
 *
 * <p>The whole datapack pass is best-effort: a broken {@code pack.mcmeta}, an
 * unreadable pack folder or a single un-parseable JSON file must never stop the
 * mod from loading. Callers add problems here instead of throwing, and the pass
 * logs them all at the end through {@link #logAll()}.
 */
public final class DataPackErrors {

    private static final Logger LOGGER = LogManager.getLogger(DataPackErrors.class);

    /** Severity of a recorded problem. */
    public enum Severity {
        /** Something was skipped but loading continued normally. */
        WARNING,
        /** A pack, file or content could not be used. */
        ERROR
    }

    /** One recorded problem. */
    public static final class Problem {
        private final Severity severity;
        /** Pack id the problem is about, may be {@code null} for global issues. */
        private final String packId;
        /** Relative path inside the pack the problem is about, may be {@code null}. */
        private final String path;
        private final String message;

        public Problem(Severity severity, String packId, String path, String message) {
            this.severity = severity;
            this.packId = packId;
            this.path = path;
            this.message = message;
        }

        public Severity getSeverity() {
            return severity;
        }

        public String getPackId() {
            return packId;
        }

        public String getPath() {
            return path;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append('[').append(severity).append("] ");
            // The path is only printed together with a pack id, so a problem with a path but no
            // pack id shows only its message.
            if (packId != null) {
                sb.append(packId);
                if (path != null) {
                    sb.append('/').append(path);
                }
                sb.append(": ");
            }
            sb.append(message);
            return sb.toString();
        }
    }

    /**
     * Kept in insertion order, so getProblems and logAll report problems in the order they were
     * found.
     */
    private final List<Problem> problems = new ArrayList<Problem>();

    /**
     * Records a warning attached to an optional pack and path.
     *
     * @param packId  related pack id, or {@code null} for a global problem
     * @param path    related pack-relative path, or {@code null}
     * @param message description of the problem
     */
    public void warning(String packId, String path, String message) {
        report(Severity.WARNING, packId, path, message);
    }

    /**
     * Records an error attached to an optional pack and path.
     *
     * @param packId  related pack id, or {@code null} for a global problem
     * @param path    related pack-relative path, or {@code null}
     * @param message description of the problem
     */
    public void error(String packId, String path, String message) {
        report(Severity.ERROR, packId, path, message);
    }

    /**
     * Records a problem with an explicit severity.
     *
     * @param severity severity of the problem
     * @param packId   related pack id, or {@code null} for a global problem
     * @param path     related pack-relative path, or {@code null}
     * @param message  description of the problem
     */
    public void report(Severity severity, String packId, String path, String message) {
        problems.add(new Problem(severity, packId, path, message));
    }

    /**
     * @return an unmodifiable view of everything recorded so far, in order
     */
    public List<Problem> getProblems() {
        // Callers see later additions through this view but cannot add or remove entries
        // themselves.
        return Collections.unmodifiableList(problems);
    }

    /**
     * @param severity severity to count
     * @return the number of recorded problems with the given severity
     */
    public int count(Severity severity) {
        int n = 0;
        for (Problem p : problems) {
            if (p.getSeverity() == severity) {
                n++;
            }
        }
        return n;
    }

    /**
     * @return whether any {@link Severity#ERROR} was recorded
     */
    public boolean hasErrors() {
        // Warnings alone never make this true; only ERROR entries count.
        return count(Severity.ERROR) > 0;
    }

    /**
     * @return the number of recorded problems of any severity
     */
    public int size() {
        return problems.size();
    }

    /**
     * Logs the whole report: a one-line summary first, then every problem at
     * warn/error level. Safe to call on an empty report.
     */
    public void logAll() {
        // An empty report logs a single info line and no per-problem lines.
        if (problems.isEmpty()) {
            LOGGER.info("Datapack pass finished with no problems");
            return;
        }
        // Each count walks the whole list once, so a report with n problems is scanned twice here
        // before the per-problem loop.
        LOGGER.info("Datapack pass finished: {} error(s), {} warning(s)",
                count(Severity.ERROR), count(Severity.WARNING));
        for (Problem p : problems) {
            if (p.getSeverity() == Severity.ERROR) {
                // WARNING and any other non-ERROR severity go to warn level.
                LOGGER.error("{}", p);
            } else {
                LOGGER.warn("{}", p);
            }
        }
    }
}
