package com.obmebex.stubs;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in art: writes a Spine 3.6 binary skeleton (.skel) for the content pack of the stand-in
 * content server (stubs/content), with only what spine-libgdx 3.6's SkeletonBinary reads:
 * bone {@code root} (plus the named bones, children of root), one slot per name (on root) with a
 * solid region attachment named like the slot, no constraints, the default skin, the named events
 * and the named animations. Each animation turns the root bone a little over 0.5 s and fires every
 * event once at 0.25 s. The atlas (&lt;name&gt;.atlas + &lt;name&gt;.png, one region per attachment)
 * is written beside it.
 *
 * <pre>
 * SkelWriter &lt;out.skel&gt; [bones=a,b] [slots=s1,s2] [animations=a1,a2] [events=e1,e2] [skins=k1,k2] [attachments=s1:a,s2:b] [color=#rrggbb] [size=WxH]
 * </pre>
 * Named skins hold the same attachments as the default skin. Each extra attachment
 * {@code <slot>:<name>} of attachments=... is one more region attachment of that slot.
 * Defaults: slots=body, animations=animation, no events, color=#4a90d9, size=100x100.
 */
public final class SkelWriter {

    static final float DURATION = 0.5f;
    static final float EVENT_TIME = 0.25f;

    private final DataOutputStream out;

    private SkelWriter(DataOutputStream out) {
        this.out = out;
    }

    private void varint(int value) throws IOException {
        // libGDX DataInput.readInt(true): 7 bits a byte, low bits first, high bit = more.
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }

    private void zigzag(int value) throws IOException {
        varint((value << 1) ^ (value >> 31)); // readInt(false)
    }

    private void string(String s) throws IOException {
        if (s == null) {
            varint(0);
            return;
        }
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        varint(b.length + 1);
        out.write(b);
    }

    /** Builds the .skel bytes. */
    public static byte[] skel(List<String> bones, List<String> slots, List<String> animations, List<String> events,
            int width, int height) throws IOException {
        return skel(bones, slots, animations, events, new ArrayList<String>(), width, height);
    }

    /** Builds the .skel bytes with named skins besides the default one. */
    public static byte[] skel(List<String> bones, List<String> slots, List<String> animations, List<String> events,
            List<String> skins, int width, int height) throws IOException {
        return skel(bones, slots, animations, events, skins, new ArrayList<String>(), width, height);
    }

    /** The slot of an extra attachment {@code <slot>:<name>}. */
    static String slotOf(String extra) {
        return extra.substring(0, extra.indexOf(':'));
    }

    /** The name of an extra attachment {@code <slot>:<name>}. */
    static String nameOf(String extra) {
        return extra.substring(extra.indexOf(':') + 1);
    }

    /** Builds the .skel bytes with named skins and extra attachments. */
    public static byte[] skel(List<String> bones, List<String> slots, List<String> animations, List<String> events,
            List<String> skins, List<String> extras, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SkelWriter w = new SkelWriter(new DataOutputStream(bytes));
        DataOutputStream o = w.out;

        w.string("stand-in");   // hash
        w.string("3.6.53");     // version
        o.writeFloat(width);    // skeleton width, height
        o.writeFloat(height);
        o.writeBoolean(false);  // nonessential

        List<String> allBones = new ArrayList<>();
        allBones.add("root");
        for (String b : bones) if (!b.equals("root")) allBones.add(b);
        w.varint(allBones.size());
        for (int i = 0; i < allBones.size(); i++) {
            w.string(allBones.get(i));
            if (i > 0) w.varint(0);                   // parent: root
            o.writeFloat(0);                          // rotation
            o.writeFloat(0);                          // x
            o.writeFloat(0);                          // y
            o.writeFloat(1);                          // scaleX
            o.writeFloat(1);                          // scaleY
            o.writeFloat(0);                          // shearX
            o.writeFloat(0);                          // shearY
            o.writeFloat(i == 0 ? 0 : 50);            // length
            w.varint(0);                              // transform mode: normal
        }

        w.varint(slots.size());
        for (String s : slots) {
            w.string(s);
            w.varint(0);             // bone: root
            o.writeInt(0xffffffff);  // colour rgba8888
            o.writeInt(-1);          // no dark colour
            w.string(s);             // setup attachment
            w.varint(0);             // blend mode normal
        }

        w.varint(0); // IK constraints
        w.varint(0); // transform constraints
        w.varint(0); // path constraints

        // Default skin (then the named skins): one region attachment per slot, named like the slot.
        for (int k = -1; k < skins.size(); k++) {
            if (k == 0) w.varint(skins.size()); // other skins
            if (k >= 0) w.string(skins.get(k));
            w.varint(slots.size());
            for (int i = 0; i < slots.size(); i++) {
                List<String> keys = new ArrayList<>();
                keys.add(slots.get(i));
                for (String x : extras) if (slotOf(x).equals(slots.get(i))) keys.add(nameOf(x));
                w.varint(i);
                w.varint(keys.size());
                for (String key : keys) {
                w.string(key);          // attachment key
                w.string(null);         // name = key
                o.writeByte(0);         // AttachmentType.region
                w.string(null);         // path = name
                o.writeFloat(0);        // rotation
                o.writeFloat(0);        // x
                o.writeFloat(0);        // y
                o.writeFloat(1);        // scaleX
                o.writeFloat(1);        // scaleY
                o.writeFloat(width);
                o.writeFloat(height);
                o.writeInt(0xffffffff);
                }
            }
        }
        if (skins.isEmpty()) w.varint(0); // other skins

        w.varint(events.size());
        for (String e : events) {
            w.string(e);
            w.zigzag(0);      // int
            o.writeFloat(0);  // float
            w.string("");     // string
        }

        w.varint(animations.size());
        for (String a : animations) {
            w.string(a);
            w.varint(0);          // slot timelines
            w.varint(1);          // bone timelines: root
            w.varint(0);          // bone index
            w.varint(1);          // one timeline
            o.writeByte(0);       // BONE_ROTATE
            w.varint(3);          // frames
            float[][] frames = {{0, 0}, {DURATION / 2, 10}, {DURATION, 0}};
            for (int f = 0; f < frames.length; f++) {
                o.writeFloat(frames[f][0]);
                o.writeFloat(frames[f][1]);
                if (f < frames.length - 1) o.writeByte(0); // CURVE_LINEAR
            }
            w.varint(0);          // IK timelines
            w.varint(0);          // transform timelines
            w.varint(0);          // path timelines
            w.varint(0);          // deform (skins)
            w.varint(0);          // draw order frames
            w.varint(events.size()); // event frames
            for (int e = 0; e < events.size(); e++) {
                o.writeFloat(EVENT_TIME);
                w.varint(e);
                w.zigzag(0);
                o.writeFloat(0);
                o.writeBoolean(false); // string = event data's
            }
        }
        o.flush();
        return bytes.toByteArray();
    }

    private static List<String> list(String csv) {
        List<String> l = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    /** Writes out.skel and its atlas (out.atlas + out.png). */
    public static void write(File skelFile, List<String> bones, List<String> slots, List<String> animations,
            List<String> events, Color color, int width, int height) throws IOException {
        write(skelFile, bones, slots, animations, events, new ArrayList<String>(), color, width, height);
    }

    /** Writes out.skel with named skins, and its atlas. */
    public static void write(File skelFile, List<String> bones, List<String> slots, List<String> animations,
            List<String> events, List<String> skins, Color color, int width, int height) throws IOException {
        write(skelFile, bones, slots, animations, events, skins, new ArrayList<String>(), color, width, height);
    }

    /** Writes out.skel with named skins and extra attachments, and its atlas. */
    public static void write(File skelFile, List<String> bones, List<String> slots, List<String> animations,
            List<String> events, List<String> skins, List<String> extras, Color color, int width, int height) throws IOException {
        File dir = skelFile.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        Files.write(skelFile.toPath(), skel(bones, slots, animations, events, skins, extras, width, height));

        String base = skelFile.getName().replaceFirst("\\.skel$", "");
        List<AtlasWriter.Region> regions = new ArrayList<>();
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        for (int i = 0; i < slots.size(); i++) {
            // the first slot gets the colour, the others shifted hues of it
            Color c = i == 0 ? color : Color.getHSBColor((hsb[0] + i * 0.17f) % 1f, Math.max(hsb[1], 0.4f), Math.max(hsb[2], 0.6f));
            regions.add(new AtlasWriter.Region(slots.get(i), -1, width, height, c, false, null));
        }
        for (String x : extras) {
            regions.add(new AtlasWriter.Region(nameOf(x), -1, width, height, color, false, null));
        }
        AtlasWriter.writeAtlas(new File(dir, base + ".atlas"), regions);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        if (args.length < 1 || !args[0].endsWith(".skel")) {
            System.err.println("usage: SkelWriter <out.skel> [bones=a,b] [slots=s1,s2] [animations=a1,a2] "
                    + "[events=e1,e2] [skins=k1,k2] [attachments=s1:a,s2:b] [color=#rrggbb] [size=WxH]");
            System.exit(2);
        }
        List<String> bones = new ArrayList<>(), slots = list("body"), animations = list("animation"), events = new ArrayList<>();
        List<String> skins = new ArrayList<>(), extras = new ArrayList<>();
        Color color = AtlasWriter.parseColor("#4a90d9");
        int[] size = {100, 100};
        for (String arg : Arrays.asList(args).subList(1, args.length)) {
            int eq = arg.indexOf('=');
            String key = eq < 0 ? arg : arg.substring(0, eq), value = eq < 0 ? "" : arg.substring(eq + 1);
            switch (key) {
                case "bones": bones = list(value); break;
                case "slots": slots = list(value); break;
                case "animations": animations = list(value); break;
                case "events": events = list(value); break;
                case "skins": skins = list(value); break;
                case "attachments": extras = list(value); break;
                case "color": color = AtlasWriter.parseColor(value); break;
                case "size": size = AtlasWriter.parseSize(value); break;
                default: throw new IllegalArgumentException("unknown option: " + arg);
            }
        }
        if (slots.isEmpty()) slots = list("body");
        write(new File(args[0]), bones, slots, animations, events, skins, extras, color, size[0], size[1]);
    }
}
