package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the lock-pattern library's screen
 * (group.pals.android.lib.ui.lockpattern.LockPatternActivity), which is not served. The pattern
 * is drawn by tapping the dots of a 3x3 grid of buttons in order, each dot once, at least 4.
 * Intent keys, all under the prefix com.patternlock.: action create_pattern (the default) asks
 * for the pattern twice and, when both agree, returns RESULT_OK with the pattern as a char[]
 * extra "pattern"; action compare_pattern returns RESULT_OK when the drawn pattern equals the
 * char[] extra "pattern", and its "forgot" button starts the Intent extra
 * intent_activity_forgot_pattern. Extra "theme" is the style the screen takes. Cancel or back
 * returns RESULT_CANCELED.
 */
public class LockPatternActivity extends Activity {

    private static final String ACTION_COMPARE_PATTERN = "com.patternlock.compare_pattern";
    private static final String EXTRA_THEME = "com.patternlock.theme";
    private static final String EXTRA_PATTERN = "com.patternlock.pattern";
    private static final String EXTRA_INTENT_ACTIVITY_FORGOT_PATTERN = "com.patternlock.intent_activity_forgot_pattern";
    private static final int MIN_DOTS = 4;

    private boolean comparing;
    private TextView messageView;
    private final Button[] dots = new Button[9];
    private final StringBuilder drawn = new StringBuilder();
    /** In create mode, the first drawing, waiting for its confirmation. */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        comparing = ACTION_COMPARE_PATTERN.equals(getIntent().getAction());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(this);
        root.addView(messageView);

        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        for (int i = 0; i < dots.length; i++) {
            final int dot = i;
            dots[i] = new Button(this);
            dots[i].setText(String.valueOf(i + 1));
            dots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawn.append((char) ('0' + dot));
                    v.setEnabled(false);
                }
            });
            grid.addView(dots[i]);
        }
        root.addView(grid);

        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancel);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPatternDone();
            }
        });
        buttons.addView(done);
        final Intent forgot = getIntent().getParcelableExtra(EXTRA_INTENT_ACTIVITY_FORGOT_PATTERN);
        if (comparing && forgot != null) {
            Button forgotButton = new Button(this);
            forgotButton.setText("Forgot pattern?");
            forgotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(forgot);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            buttons.addView(forgotButton);
        }
        root.addView(buttons);
        setContentView(root);

        messageView.setText(comparing ? "Draw your unlock pattern" : "Draw an unlock pattern, at least " + MIN_DOTS + " dots");
    }

    private void onPatternDone() {
        String pattern = drawn.toString();
        clearDrawing();
        if (comparing) {
            char[] expected = getIntent().getCharArrayExtra(EXTRA_PATTERN);
            if (expected != null && pattern.equals(new String(expected))) {
                finishWithPattern(pattern);
            } else {
                messageView.setText("Wrong pattern, try again");
            }
        } else if (pattern.length() < MIN_DOTS) {
            messageView.setText("Connect at least " + MIN_DOTS + " dots, try again");
        } else if (firstPattern == null) {
            firstPattern = pattern;
            messageView.setText("Draw the pattern again to confirm");
        } else if (firstPattern.equals(pattern)) {
            finishWithPattern(pattern);
        } else {
            firstPattern = null;
            messageView.setText("The patterns differ, draw a new one");
        }
    }

    private void clearDrawing() {
        drawn.setLength(0);
        for (Button dot : dots) {
            dot.setEnabled(true);
        }
    }

    private void finishWithPattern(String pattern) {
        Intent result = new Intent();
        result.putExtra(EXTRA_PATTERN, pattern.toCharArray());
        setResult(RESULT_OK, result);
        finish();
    }
}
