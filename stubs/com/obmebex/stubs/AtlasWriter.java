/*
 * Parses region specs from the command line, shelf-packs them onto one page by trying each
 * power-of-two width from the smallest that fits the widest padded region up to 8192, and keeps
 * the page of least area, with ties going to the squarer page. Each region is painted as a filled
 * rectangle or a border, with an optional word on it. The page PNG is written beside a
 * libGDX-style atlas text that lists each region's position, size and index. pack stores positions
 * in each Region's x and y, so writeAtlas packs again at the chosen width before painting. The png
 * mode paints one region into its own file.
 */
package com.obmebex.stubs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Stand-in art: writes placeholder pictures for the content pack of the stand-in content server
 * (stubs/content). A libGDX ".txt" (or ".atlas") texture atlas over one PNG page of solid shapes,
 * or a single solid PNG.
 *
 * <pre>
 * AtlasWriter atlas &lt;out.txt&gt; REGION...       REGION = name[:index]=WxH:COLOUR[:word]
 * AtlasWriter png &lt;out.png&gt; WxH COLOUR [word]
 * COLOUR = #rrggbb or #rrggbbaa (solid rectangle), or ring#rrggbb (a border, transparent inside)
 * </pre>
 *
 * The page is written beside the atlas as &lt;atlas name without extension&gt;.png, packed in shelves,
 * with power-of-two sides. Regions without an index get index -1.
 */
public final class AtlasWriter {

    private static final int PAD = 2;

    /** One region of an atlas: a solid shape of one colour, optionally with a word on it. */
    public static final class Region {
        public final String name;
        public final int index;
        public final int width, height;
        public final Color color;
        public final boolean ring;
        public final String word;
        int x, y;

        public Region(String name, int index, int width, int height, Color color, boolean ring, String word) {
            this.name = name;
            this.index = index;
            this.width = width;
            this.height = height;
            this.color = color;
            this.ring = ring;
            this.word = word;
        }

        /** Parses {@code name[:index]=WxH:COLOUR[:word]}. */
        public static Region parse(String spec) {
            int eq = spec.indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("region needs name=WxH:colour: " + spec);
            String[] head = spec.substring(0, eq).split(":");
            String[] body = spec.substring(eq + 1).split(":", 3);
            if (body.length < 2) throw new IllegalArgumentException("region needs WxH:colour: " + spec);
            int[] size = parseSize(body[0]);
            String colour = body[1];
            boolean ring = colour.startsWith("ring");
            if (ring) colour = colour.substring(4);
            return new Region(head[0], head.length > 1 ? Integer.parseInt(head[1]) : -1, size[0], size[1],
                    parseColor(colour), ring, body.length > 2 && !body[2].isEmpty() ? body[2] : null);
        }
    }

    private AtlasWriter() {
    }

    public static int[] parseSize(String s) {
        String[] p = s.toLowerCase().split("x");
        return new int[] {Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())};
    }

    public static Color parseColor(String s) {
        String h = s.startsWith("#") ? s.substring(1) : s;
        long v = Long.parseLong(h, 16);
        if (h.length() == 6) return new Color((int) v, false);
        if (h.length() == 8) return new Color((int) (v >> 24) & 255, (int) (v >> 16) & 255, (int) (v >> 8) & 255, (int) v & 255);
        throw new IllegalArgumentException("colour must be #rrggbb or #rrggbbaa: " + s);
    }

    /** Draws one region's shape and word into g at (x, y). */
    static void paint(Graphics2D g, Region r, int x, int y) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(r.color);
        if (r.ring) {
            int t = Math.max(2, Math.min(r.width, r.height) / 10);
            g.setStroke(new BasicStroke(t));
            g.drawRect(x + t / 2, y + t / 2, r.width - t, r.height - t);
        } else {
            g.fillRect(x, y, r.width, r.height);
        }
        if (r.word == null) return;
        float size = r.height * 0.6f;
        Font font = new Font(Font.SANS_SERIF, Font.BOLD, 1).deriveFont(size);
        FontMetrics fm = g.getFontMetrics(font);
        while (size > 6 && fm.stringWidth(r.word) > r.width * 0.9f) {
            size *= 0.9f;
            font = font.deriveFont(size);
            fm = g.getFontMetrics(font);
        }
        Color c = r.color;
        double lum = 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
        g.setColor(r.ring || lum > 140 ? Color.BLACK : Color.WHITE);
        g.setFont(font);
        int tx = x + (r.width - fm.stringWidth(r.word)) / 2;
        int ty = y + (r.height - fm.getHeight()) / 2 + fm.getAscent();
        g.drawString(r.word, tx, ty);
    }

    private static int pow2(int v) {
        int p = 1;
        while (p < v) p <<= 1;
        return p;
    }

    /** Shelf-packs the regions into a page of width pageWidth; returns the used height. */
    private static int pack(List<Region> regions, int pageWidth) {
        List<Region> order = new ArrayList<>(regions);
        order.sort((a, b) -> b.height - a.height);
        int x = 0, y = 0, shelf = 0;
        for (Region r : order) {
            if (x + r.width + PAD > pageWidth) {
                x = 0;
                y += shelf;
                shelf = 0;
            }
            r.x = x;
            r.y = y;
            x += r.width + PAD;
            shelf = Math.max(shelf, r.height + PAD);
        }
        return y + shelf;
    }

    /** Writes the atlas text file and its page PNG (same base name, .png) beside it. */
    public static void writeAtlas(File atlasFile, List<Region> regions) throws IOException {
        int maxW = 1;
        for (Region r : regions) maxW = Math.max(maxW, r.width + PAD);
        int bestW = 0, bestH = 0;
        for (int w = pow2(maxW); w <= 8192; w <<= 1) {
            int h = pow2(Math.max(1, pack(regions, w)));
            if (bestW == 0 || (long) w * h < (long) bestW * bestH
                    || ((long) w * h == (long) bestW * bestH && Math.max(w, h) < Math.max(bestW, bestH))) {
                bestW = w;
                bestH = h;
            }
        }
        pack(regions, bestW);

        BufferedImage page = new BufferedImage(bestW, bestH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = page.createGraphics();
        for (Region r : regions) paint(g, r, r.x, r.y);
        g.dispose();

        String base = atlasFile.getName();
        int dot = base.lastIndexOf('.');
        String pageName = (dot > 0 ? base.substring(0, dot) : base) + ".png";
        File dir = atlasFile.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        ImageIO.write(page, "png", new File(dir, pageName));

        StringBuilder sb = new StringBuilder();
        sb.append('\n').append(pageName).append('\n')
                .append("size: ").append(bestW).append(',').append(bestH).append('\n')
                .append("format: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n");
        for (Region r : regions) {
            sb.append(r.name).append('\n')
                    .append("  rotate: false\n")
                    .append("  xy: ").append(r.x).append(", ").append(r.y).append('\n')
                    .append("  size: ").append(r.width).append(", ").append(r.height).append('\n')
                    .append("  orig: ").append(r.width).append(", ").append(r.height).append('\n')
                    .append("  offset: 0, 0\n")
                    .append("  index: ").append(r.index).append('\n');
        }
        Files.write(atlasFile.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a single PNG of one shape. */
    public static void writePng(File out, Region r) throws IOException {
        BufferedImage img = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        paint(g, r, 0, 0);
        g.dispose();
        File dir = out.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        ImageIO.write(img, "png", out);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        if (args.length >= 2 && args[0].equals("atlas")) {
            List<Region> regions = new ArrayList<>();
            for (String spec : Arrays.asList(args).subList(2, args.length)) regions.add(Region.parse(spec));
            if (regions.isEmpty()) throw new IllegalArgumentException("no regions");
            writeAtlas(new File(args[1]), regions);
        } else if (args.length >= 4 && args[0].equals("png")) {
            int[] size = parseSize(args[2]);
            String colour = args[3];
            boolean ring = colour.startsWith("ring");
            if (ring) colour = colour.substring(4);
            writePng(new File(args[1]), new Region("png", -1, size[0], size[1], parseColor(colour), ring,
                    args.length > 4 ? String.join(" ", Arrays.asList(args).subList(4, args.length)) : null));
        } else {
            System.err.println("usage: AtlasWriter atlas <out.txt> name[:index]=WxH:#rrggbb[:word] ...\n"
                    + "       AtlasWriter png <out.png> WxH #rrggbb [word]\n"
                    + "       (colour ring#rrggbb = a border with a transparent inside)");
            System.exit(2);
        }
    }
}
