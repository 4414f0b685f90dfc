// Stand-in for the LayaAir engine's entry: the engine is not part of this project. It keeps the
// game options it is handed and gives a plain view that lists them, where the engine would load
// and render the game. It loads nothing and calls no address.
package layaair.game.browser;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameEngine {
    private final Context context;
    private final Map<String, String> options = new LinkedHashMap<>();

    public GameEngine(Context context) {
        this.context = context;
    }

    public void setOption(String name, String value) {
        options.put(name, value);
    }

    public View getView() {
        TextView view = new TextView(context);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> option : options.entrySet()) {
            text.append(option.getKey()).append('=').append(option.getValue()).append('\n');
        }
        view.setText(text);
        return view;
    }
}
