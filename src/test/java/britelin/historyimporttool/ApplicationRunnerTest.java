/*
 * Runs ApplicationRunner in a child JVM with a single argument. It expects the tool to report that
 * the home paths are missing and still exit with status 0.
 */
package britelin.historyimporttool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ApplicationRunnerTest {

    @Test
    void refusesARunWithoutBothHomes() throws Exception {
        ChildJvm run = ChildJvm.run(ApplicationRunner.class.getName(), "onlyOneArgument");

        assertEquals(0, run.exitCode, run.output);
        assertTrue(run.output.contains("Ver4/5 home path argument not found, exiting."), run.output);
    }
}
