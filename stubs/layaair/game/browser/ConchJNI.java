// Stand-in for the LayaAir engine's JS bridge: the engine is not part of this project. Where the
// engine would run the script in the game's JS context, this prints it, one line.
package layaair.game.browser;

public class ConchJNI {
    public static void RunJS(String script) {
        System.out.println("RunJS: " + script.replace('\n', ' '));
    }
}
