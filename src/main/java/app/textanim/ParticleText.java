/*
 * Draws a burst of shrunken copies of the whole text. onLayoutReady schedules 280 particles 15 ms
 * apart, each with a random speed and two random angles, and keeps the non-empty layout lines. On
 * each frame onDraw centres the canvas. For every particle younger than 2200 ms, it moves, scales
 * and fades one copy of all the lines along a path set by that particle's values.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// 爆炸消散
public class ParticleText extends TextAnimView {
    public List<Particle> particles;
    public List<TextLine> lines;
    public StaticLayout layout;
    public int offsetX;
    public int offsetY;

    public ParticleText(Context context) {
        super(context);
        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        layoutText();
    }

    public long spawnTime;

    @Override
    public void onLayoutReady(StaticLayout layout) {
        this.layout = layout;
        particles = new ArrayList<>();
        lines = new ArrayList<>();
        spawnTime = 0;
        // Start times run 0, 15, ..., 4185 ms; speeds range from 150 to 199 and the second angle
        // from 0 to 359 degrees.
        for (int i = 0; i < 280; i++) {
            particles.add(new Particle(spawnTime, randomInt(50) + 150, getAngel(), randomInt(360)));
            spawnTime += 15;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) == layout.getLineEnd(i)) {
                continue;
            }
            TextLine line = new TextLine(layout, i, contentOrigin);
            lines.add(line);
        }
    }

    public int randomInt(int max) {
        Random r = new Random();
        return r.nextInt(max);
    }

    /**
     * Returns 30 to 69 when nextInt(3) yields 1, about a third of calls, and 140 to 169 otherwise.
     */
    public int getAngel() {
        Random r = new Random();
        if (r.nextInt(3) == 1) {
            return randomInt(40) + 30;
        } else {
            return randomInt(30) + 140;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long newVersionLocalTime = getNewVersionLocalTime();
        offsetX = (int) (getWidth() / 2 - layout.getWidth() * 0.05);
        offsetY = (int) (getHeight() / 2 - layout.getHeight() * 0.05);

        for (Particle p : particles) {
            if (newVersionLocalTime >= p.startTime && newVersionLocalTime <= p.startTime + 2200) {
                // With t as the particle's age, x moves linearly, while y follows t·(−velocityY)
                // plus a 0.06·t² term, so a positive velocityY first carries the copy upward and
                // the square term then pulls it down.
                float xLen = (float) ((newVersionLocalTime - p.startTime) * p.velocityX) / 60;
                float yLen = (float) ((newVersionLocalTime - p.startTime) * -p.velocityY + (newVersionLocalTime - p.startTime) * (newVersionLocalTime - p.startTime) * 0.06) / 60;
                float rate = (float) ((newVersionLocalTime - p.startTime) * p.scaleRate) / 60;

                canvas.save();
                canvas.translate(offsetX, offsetY);
                // Scale grows linearly with age; for speed 150 and first angle 30, scaleRate is
                // 75, so at t = 2200 the scale is 75·2200/60/15000 ≈ 0.18.
                float scale = rate / 15000;
                float alpha = 0;
                // Copies stay hidden below scale 0.04 and fade in linearly to full alpha at 0.1.
                if (scale < 0.04) {
                    alpha = 0f;
                } else if (scale < 0.1) {
                    alpha = scale / 0.1f;
                } else {
                    alpha = 1;
                }
                // Upward-moving particles fade out once 0.12·t exceeds both velocityY and 170:
                // alpha falls from 1 at about t = 1417 ms to 0 at about 1917 ms.
                if ((newVersionLocalTime - p.startTime) * 0.12 > p.velocityY && (newVersionLocalTime - p.startTime) * 0.12 - 170 >= 0 &&
                        p.velocityY > 0) {
                    alpha = 1 - ((float) ((newVersionLocalTime - p.startTime) * 0.12 - 170)) / 60;
                    if (alpha <= 0) {
                        alpha = 0;
                    }
                }
                textLayers[0].setAlpha((int) (alpha * 255));
                // Scaling before the translate puts xLen and yLen in scaled units, so small copies
                // also travel less on screen.
                canvas.scale(scale, scale);
                canvas.translate(xLen, yLen);
                for (TextLine line : lines) {
                    drawTextWithStroke(canvas, line.text.toString(), line.charLefts[0], line.baseline,
                            textLayers[0].fillPaint, textLayers[0].strokePaint);
                }
                canvas.restore();
            }
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    public class Particle {
        public long startTime;
        public double scaleRate;
        public double speed;
        public double velocityX;
        public double velocityY;

        /**
         * The first angle splits the input speed by sine into scaleRate and by cosine into speed,
         * and the second angle splits speed into x and y velocities; for first angles of 140 to
         * 169 degrees the cosine is negative, which reverses the direction.
         */
        public Particle(long startTime, float speed, int angle1, int angle2) {
            this.startTime = startTime;
            this.scaleRate = speed * Math.sin(Math.PI / 180 * angle1);
            this.speed = speed * Math.cos(Math.PI / 180 * angle1);

            this.velocityX = this.speed * Math.cos(Math.PI / 180 * angle2);
            this.velocityY = this.speed * Math.sin(Math.PI / 180 * angle2);
        }
    }

}
