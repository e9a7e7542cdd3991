/*
 * Builds an outgoing room message that swaps a user's shown name for an HTML string styled from
 * that user's saved color settings. The constructor reads the settings once and picks one of two
 * style paths by comparing the rank id with a configured threshold. It then stores the user id,
 * room unit id and finished HTML, which composeInternal only serializes. Static maps supply named
 * colors and CSS templates holding a %color% placeholder, which the constructor fills with a hex
 * code from resolveHexColor or the color map. The template maps read configuration values when the
 * class is initialized, so configuration must be loaded before this class is first used.
 */
package com.garvetec.setcolor;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.garvetec.setcolor.customsettings.CustomSettings;
import com.garvetec.setcolor.customsettings.CustomSettingsWrapper;

import gnu.trove.map.hash.THashMap;

public class CustomRoomUserNameChangedComposer extends MessageComposer
{
    /**
     * Computed once in the constructor, so a later settings change needs a new composer instance
     * to show up.
     */
    private final int userId;
    private final int roomUnitId;
    /**
     * Finished HTML for the name, not the plain username; it is sent as is and holds markup from
     * the settings and config.
     */
    private final String name;

    /**
     * Same as the two-argument form with includePrefix false, so the rank prefix is left out.
     */
    public CustomRoomUserNameChangedComposer(Habbo habbo)
    {
        this(habbo, false);
    }
    
    /**
     * Requires the habbo to have a room unit, since its id is read here. The settings are read
     * here only; the message later sends this snapshot.
     */
    public CustomRoomUserNameChangedComposer(Habbo habbo, boolean includePrefix)
    {
        this.userId = habbo.getHabboInfo().getId();
        // The room unit id is sent with the user id so the message points at the user's figure in
        // the room as well as the account.
        this.roomUnitId = habbo.getRoomUnit().getId();
         
        //apenas membros vip para acima
        if (habbo.getHabboInfo().getRank().getId() >= Emulator.getConfig().getInt("custom_backgrounds_modifiers.rank_id"))
        {
            // Higher-rank path: hex colors written as "#..." are accepted for both fill and
            // border, the larger vipmodifiers table is used, and a background image may wrap the
            // name.
            CustomSettingsWrapper settings = CustomSettings.get(habbo);
            
            String color = settings.getString("cmd_setcolor.color");
            String borderColor = settings.getString("cmd_setcolor.border");
            String modifier = settings.getString("cmd_setcolor.modifier");

            // Example: "red" gives "FF0000", "#1a2B3c" gives "1a2B3c", and an unknown name or a
            // bad hex gives "", which later turns off the fill style.
            String hexColor = resolveHexColor(color);
            String hexColorBorder = resolveHexColor(borderColor);

            // An unknown or empty modifier falls back to a plain text color. With color "red" and
            // modifier "glow" the style becomes "color: #FF0000; text-shadow: #FF000082 0px 0px
            // 3px;", the last two digits being an alpha channel added to the hex.
            String modifierHtml = vipmodifiers.getOrDefault(modifier,"color: #%color%;");
            // The prefix is added only when the caller asked for it and the rank has one; the
            // rank's prefix color and text fill the two placeholders of Room.PREFIX_FORMAT.
            String namehtml = ((includePrefix && habbo.getHabboInfo().getRank().hasPrefix()) ? (Room.PREFIX_FORMAT.replace("%color%", habbo.getHabboInfo().getRank().getPrefixColor()).replace("%prefix%", habbo.getHabboInfo().getRank().getPrefix())) : "");
            String iconhtml = "";
            String backgroundhtml = "";
            String backgroundhtml2 = "";
            
            // Zero or a negative value means no background; any positive value is appended to the
            // configured base path, then ".gif".
            if (settings.getInt("cmd_setcolor.background") > 0)
            {
                // The opening and closing spans go round the username alone, inside the strong
                // tag, so the background tiles only behind the name text.
                backgroundhtml = "<span style=\"background: url('" + Emulator.getConfig().getValue("hxm.background.link") + settings.getInt("cmd_setcolor.background") + ".gif') repeat-x left top scroll; z-index: -5\">";
                backgroundhtml2 = "</span>";
            }
            
            if (settings.getInt("cmd_setcolor.icon") > 0)
            {
                // The icon span is absolutely placed, so it takes no space in the flow; the empty
                // 16px span after it keeps that room so the name does not overlap the icon.
                iconhtml = "<span style=\"position: absolute; left: 30px; display: inline-block; width: 16px; height: 16px; margin-right: 5px; background: url(" + Emulator.getConfig().getValue("hxm.icons.link") + settings.getInt("cmd_setcolor.icon") + ".png);\"></span><span style=\"display: inline-block; width: 16px;\"></span>";
            }
            
            // When hexColor is empty the whole style attribute is empty, so the chosen modifier is
            // dropped too, even one such as rainbow that has no %color% in it.
            namehtml += "<strong style=\"" + ((hexColor.length() > 0) ? modifierHtml.replace("%color%", hexColor) : "") + "\">" + backgroundhtml + habbo.getHabboInfo().getUsername() + backgroundhtml2 + "</strong>";
            
            // A border is drawn only when the border setting resolved to a hex code; an unknown
            // name or bad hex leaves the name unbordered.
            if (!hexColorBorder.equals(""))
            {
                String borderhtml = "<strong style=\"position: absolute; text-shadow: -1px 0 #%color%, 0 1px #%color%, 1px 0 #%color%, 0 -1px #%color%; z-index: -1;".replace("%color%", hexColorBorder) + "\">" + habbo.getHabboInfo().getUsername() + "</strong>";
                // Twenty-four shadows, one at each offset of up to 2px on either axis other than
                // the center, give a solid outline. The text itself is transparent and sits at
                // z-index -1, so only the outline shows behind the styled name.
                borderhtml = "<strong style=\"position: absolute; text-shadow: 1px 1px 0 #%color%, -1px 1px 0 #%color%, 1px -1px 0 #%color%, -1px -1px 0 #%color%, 0px 1px 0 #%color%, 0px -1px 0 #%color%, -1px 0px 0 #%color%, 1px 0px 0 #%color%, 2px 2px 0 #%color%, -2px 2px 0 #%color%, 2px -2px 0 #%color%, -2px -2px 0 #%color%, 0px 2px 0 #%color%, 0px -2px 0 #%color%, -2px 0px 0 #%color%, 2px 0px 0 #%color%, 1px 2px 0 #%color%, -1px 2px 0 #%color%, 1px -2px 0 #%color%, -1px -2px 0 #%color%, 2px 1px 0 #%color%, -2px 1px 0 #%color%, 2px -1px 0 #%color%, -2px -1px 0 #%color%; z-index: -1; color: transparent;".replace("%color%", hexColorBorder) + "\">" + habbo.getHabboInfo().getUsername() + "</strong>";
                // The relative, inline-block wrapper is the anchor for the absolutely placed
                // outline copy, which then lies over the same spot as the styled name that follows
                // it.
                namehtml = "<span style=\"display: inline-block; position: relative;\">" + borderhtml + namehtml + "</span>";
            }
            
            // The icon goes before everything, outside the border wrapper, so the outline never
            // covers it.
            this.name = iconhtml + namehtml;
        }
        else
        {
            // Lower-rank path: the fill color comes only from the named color map, the smaller
            // modifiers table is used, and no background is offered; a border may still use a
            // "#..." hex.
            CustomSettingsWrapper settings = CustomSettings.get(habbo);
            
            String color = settings.getString("cmd_setcolor.color");
            String borderColor = settings.getString("cmd_setcolor.border");
            String modifier = settings.getString("cmd_setcolor.modifier");

            // A value such as "#1a2B3c" is not in the map, so it gives "" here and the name is
            // left unstyled, though the same value works as a border.
            String hexColor = colors.getOrDefault(color, "");
            String hexColorBorder = resolveHexColor(borderColor);

            // The default template is the same as in the other path; modifier names found only in
            // vipmodifiers fall back to it.
            String modifierHtml = modifiers.getOrDefault(modifier,"color: #%color%;");
            String namehtml = ((includePrefix && habbo.getHabboInfo().getRank().hasPrefix()) ? (Room.PREFIX_FORMAT.replace("%color%", habbo.getHabboInfo().getRank().getPrefixColor()).replace("%prefix%", habbo.getHabboInfo().getRank().getPrefix())) : "");
            String iconhtml = "";
            
            // Icon handling matches the higher-rank path: a positive setting builds the image path
            // from the configured base and a ".png" suffix.
            if (settings.getInt("cmd_setcolor.icon") > 0)
            {
                iconhtml = "<span style=\"position: absolute; left: 30px; display: inline-block; width: 16px; height: 16px; margin-right: 5px; background: url(" + Emulator.getConfig().getValue("hxm.icons.link") + settings.getInt("cmd_setcolor.icon") + ".png);\"></span><span style=\"display: inline-block; width: 16px;\"></span>";
            }
            
            // Without a background there is no inner span, so the username sits straight inside
            // the strong tag.
            namehtml += "<strong style=\"" + ((hexColor.length() > 0) ? modifierHtml.replace("%color%", hexColor) : "") + "\">" + habbo.getHabboInfo().getUsername() + "</strong>";
            
            if (!hexColorBorder.equals(""))
            {
                String borderhtml = "<strong style=\"position: absolute; text-shadow: -1px 0 #%color%, 0 1px #%color%, 1px 0 #%color%, 0 -1px #%color%; z-index: -1;".replace("%color%", hexColorBorder) + "\">" + habbo.getHabboInfo().getUsername() + "</strong>";
                // Builds the same 24-shadow transparent outline as the higher-rank path, filled
                // with the border hex code.
                borderhtml = "<strong style=\"position: absolute; text-shadow: 1px 1px 0 #%color%, -1px 1px 0 #%color%, 1px -1px 0 #%color%, -1px -1px 0 #%color%, 0px 1px 0 #%color%, 0px -1px 0 #%color%, -1px 0px 0 #%color%, 1px 0px 0 #%color%, 2px 2px 0 #%color%, -2px 2px 0 #%color%, 2px -2px 0 #%color%, -2px -2px 0 #%color%, 0px 2px 0 #%color%, 0px -2px 0 #%color%, -2px 0px 0 #%color%, 2px 0px 0 #%color%, 1px 2px 0 #%color%, -1px 2px 0 #%color%, 1px -2px 0 #%color%, -1px -2px 0 #%color%, 2px 1px 0 #%color%, -2px 1px 0 #%color%, 2px -1px 0 #%color%, -2px -1px 0 #%color%; z-index: -1; color: transparent;".replace("%color%", hexColorBorder) + "\">" + habbo.getHabboInfo().getUsername() + "</strong>";
                namehtml = "<span style=\"display: inline-block; position: relative;\">" + borderhtml + namehtml + "</span>";
            }
            
            // The icon is placed before the prefix, name and any border wrapper, as in the other
            // path.
            this.name = iconhtml + namehtml;
        }
    }

    /**
     * Turns a color setting into a hex string with no leading "#", or "" when it cannot. A "#"
     * value returns its digits when all are hex characters, with no length check; any other value
     * is looked up by name. The value must not be null, as startsWith is called on it.
     */
    private static String resolveHexColor(String value)
    {
        if (value.startsWith("#"))
        {
            String hex = value.substring(1);
            // The star pattern also matches an empty string, so "#" alone yields "", the same as
            // no color; "#12zz" fails the match and yields "".
            return hex.matches("[0-9A-Fa-f]*") ? hex : "";
        }
        // The lookup is case-sensitive: "red" is found, while "Red" is not and gives "".
        return colors.getOrDefault(value, "");
    }

    @Override
    protected ServerMessage composeInternal()
    {
        // Starts the response with this header id; the fields below must follow in this exact
        // order, since the client reads them in sequence.
        this.response.init(2182);

        this.response.appendInt(this.userId);
        this.response.appendInt(this.roomUnitId);
        // The string is the HTML built in the constructor, not the plain username.
        this.response.appendString(this.name);

        return this.response;
    }
    
    /**
     * Named style presets, each a complete CSS declaration list with fixed colors and no %color%
     * placeholder, so no hex code is put into them.
     */
    public static THashMap<String, String> designs = new THashMap<String, String>()
    {
        {
            put("red", "text-shadow: #bf0000 1px 1px 10px;color: #BF0000;font-weight: bold;background: url(" + "https://i.postimg.cc/FzNYnCqb/glitter-397.gif" + ");-webkit-background-clip: text;-webkit-text-fill-color: #ff2a2a78;");
            put("pink", "text-shadow: #66f 1px 1px 10px;color: #6666FF;font-weight: bold;background: url(" + "https://i.imgur.com/YV5cJwA.gif" + ");");
            put("style1", "text-shadow:#b8860b 1px 1px 10px;color:#B8860B;font-weight:bold;background:url(" + "https://i.imgur.com/Z6ovB0f.gif" + ");");
            put("style2", "text-shadow:#8d0bb8 1px 1px 10px;color:#8d0bb8;font-weight:bold;background:url(" + "https://i.imgur.com/Z6ovB0f.gif" + ");");
            put("style3", "text-shadow:#f00 1px 1px 10px;color:#FF0000;font-weight:bold;background:url(" + "https://i.postimg.cc/KYjPZvrq/alphaman.gif" + ");");
            put("style4", "text-shadow:#e0aa3e 1px 1px 10px;color:#E0AA3E;font-weight:bold;background:url(" + "https://i.imgur.com/1Ny88WA.gif" + ");");
            put("style5", "text-shadow:#54e610 1px 1px 10px;color:#54E610;font-weight:bold;background:url(" + "https://i.postimg.cc/SN1sxDS3/bbb.gif" + ");");
            put("style6", "text-shadow:#f6c 1px 1px 10px;color:#FF66CC;font-weight:bold;background:url(" + "https://i.imgur.com/V4wXW2a.gif" + ");");
            put("style7", "text-shadow:#ffe900 1px 1px 10px;color:#FFE900;font-weight:bold;background:url(" + "https://i.imgur.com/Z6ovB0f.gif" + ");");
            put("style8", "text-shadow:#66f 1px 1px 10px;color:#6666FF;font-weight:bold;background:url(" + "https://i.imgur.com/YV5cJwA.gif" + ");");
            put("style9", "text-shadow:#bf0000 1px 1px 10px;color:#BF0000;font-weight:bold;background:url(" + "https://i.postimg.cc/FzNYnCqb/glitter-397.gif" + ");");
            put("style10", "text-shadow:#0ff 1px 1px 10px;color:#00FFFF;font-weight:bold;background:url(" + "https://i.imgur.com/NUZS3zj.gif" + ");");
            put("style11", "text-shadow:#d2691e 1px 1px 10px;color:#D2691E;font-weight:bold;background:url(" + "https://i.postimg.cc/4dyBPyGp/glitter-453.gif" + ");");
            put("style12", "text-shadow:#bf8fbb 1px 1px 10px;color:#bf8fbb;font-weight:bold;background:url(" + "https://i.imgur.com/Z6ovB0f.gif" + ");");
            put("style13", "text-shadow:#ffae00 2px 2px 10px;color:#ffae00;font-weight:30px;");
            put("style14", "text-shadow:#4682b4 1px 1px 4px;color:#4682B4;font-weight:bold;background:url(" + "https://i.imgur.com/Z6ovB0f.gif" + ");");
            put("style15", "text-shadow:#a9a9a9 1px 1px 10px;color:#7FFFD4;font-weight:bold;background:url(" + "https://i.imgur.com/YV5cJwA.gif" + ");");
        }
    };
    
    /**
     * Name to six-digit hex table with no "#", shared by resolveHexColor and the lower-rank fill
     * lookup. Keys are lowercase and matched exactly, and a missing key gives "" to both callers.
     */
    public static THashMap<String, String> colors = new THashMap<String, String>()
    {
        {
            put("silver", "C0C0C0");
            put("grey", "808080");
            put("black", "000000");
            put("red", "FF0000");

            put("cornflower", "6495ed");
            put("mauve", "f67d92");
            put("maroon", "800000");
            put("olive", "808000");
            put("green", "008000");
            put("aqua", "00FFFF");
            put("teal", "008080");
            put("blue", "0000FF");
            put("navy", "000080");
            put("fuschia", "FF00FF");
            put("purple", "800080");

            put("crimson", "DC143C");
            put("pink", "FFC0CB");
            put("deeppink", "FF1493");

            put("coral", "FF7F50");
            put("steelblue", "4682B4");
            put("orange", "FFA500");
            put("orangered", "FF4500");
            put("khaki", "F0E68C");
            put("darkkhaki", "BDB76B");
            put("limegreen", "32CD32");
            put("lime", "00FF00");
            put("thistle", "D8BFD8");
            put("plum", "DDA0DD");
            put("orchid", "DA70D6");
            put("veryperi", "6667AB");
            
            put("abbey","4C4F56");
            put("almond","907B71");
            put("coffee","706555");
            put("cocoa","301F1E");
            put("castro","52001F");

            put("amaranth","E52B50");
            put("chestnut","B94E48");
            put("desert","AE6020");
            put("bamboo","DA6304");
            put("carrot","ED9121");

            put("yellow","FDE910");
            put("marigold","FBE870");
            put("canary","F3FB62");
            put("mustard","FFDB58");
            put("barberry","DED717");

            put("alpine","AF8F2C");
            put("gold","C1A004");
            
            put("asparagus","7BA05B");
            put("amazon","3B7A57");
            put("caribbean","00CC99");
            put("emerald","50C878");
            put("deepsea","01826B");
            put("deepaqua","014B43");
            put("cucumber","47741C");
            
            put("acapulco","7CB0A1");
            put("algae","93DFB8");
            put("aeroblue","C9FFE5");
            put("tulip","C4F4EB");
            put("casper","ADBED1");
            
            put("downy","6FD0C5");
            put("cerulean","02A4D3");
            put("allports","0076A3");
            put("calypso","31728D");
            put("koamaru","1B127B");
            put("sapphire","082567");
            put("gigas","523C94");
            put("affair","714693");
            put("lavender","A899E6");
            
            put("blossom","DCB4BC");
            put("cashmere","E6BEA5");
            put("akaroa","D4C4A8");
            put("chardonnay","FFCD8C");
            put("cabaret","D94972");
            put("cardinal","C41E3A");
            put("cardinalpink","8C055E");
            
        }
    };
    
    /**
     * CSS templates for the lower-rank path. The constructor replaces every %color% with the hex
     * code. Several add two more hex digits, forming an eight-digit color whose last pair is
     * alpha. Image paths are read from configuration once, at class initialization.
     */
    public static THashMap<String, String> modifiers = new THashMap<String, String>()
    {
        {
            put("sparkles", "background: url(" + Emulator.getConfig().getValue("hxm.sparkles.bg") + "); -webkit-text-fill-color: #%color%;");
            put("sparkles2", "color: #%color%; background: url(" + Emulator.getConfig().getValue("hxm.sparkles2.bg") + ");");
            put("glitter", "background: url(" + Emulator.getConfig().getValue("hxm.glitter.bg") + "); -webkit-background-clip: text; -webkit-text-fill-color: #%color%a8;");
            put("glitter2", "background: url(" + Emulator.getConfig().getValue("hxm.glitter2.bg") + "); -webkit-background-clip: text; -webkit-text-fill-color: #%color%a8;");            
            put("radar", "background: url(" + Emulator.getConfig().getValue("hxm.radar.bg") + "); -webkit-background-clip: text; -webkit-text-fill-color: #%color%a8;");
            put("flowers", "background: url(" + Emulator.getConfig().getValue("hxm.flowers.bg") + "); -webkit-text-fill-color: #%color%;");
            put("sword", "background: url(" + Emulator.getConfig().getValue("hxm.sword.bg") + ") -2px 5px repeat-x; -webkit-text-fill-color: #%color%a1");
            put("glow", "color: #%color%; text-shadow: #%color%82 0px 0px 3px;");
            // No %color% here, so the fill comes from the gradient alone, and it is still used
            // only when a fill color was resolved.
            put("rainbow", "background: linear-gradient(to right, #b61717, #b65817 , #b2a433, #6f8910, #224fa0, #5e3b97); -webkit-background-clip: text; -webkit-text-fill-color: transparent;");
        }
    };
    
    /**
     * Higher-rank templates: the same nine entries as modifiers plus more image-based styles, each
     * with its own configured image and offset. The image paths are also read once, when the class
     * is initialized.
     */
    public static THashMap<String, String> vipmodifiers = new THashMap<String, String>()
    {
        {
            put("sparkles", "background: url(" + Emulator.getConfig().getValue("hxm.sparkles.bg") + "); -webkit-text-fill-color: #%color%;");
            put("sparkles2", "color: #%color%; background: url(" + Emulator.getConfig().getValue("hxm.sparkles2.bg") + ");");
            put("glitter", "background: url(" + Emulator.getConfig().getValue("hxm.glitter.bg") + "); -webkit-background-clip: text; -webkit-text-fill-color: #%color%a8;");
            put("glitter2", "background: url(" + Emulator.getConfig().getValue("hxm.glitter2.bg") + "); -webkit-background-clip: text; -webkit-text-fill-color: #%color%a8;");            
            put("radar", "background: url(" + Emulator.getConfig().getValue("hxm.radar.bg") + "); -webkit-background-clip: text; -webkit-text-fill-color: #%color%a8;");
            put("flowers", "background: url(" + Emulator.getConfig().getValue("hxm.flowers.bg") + "); -webkit-text-fill-color: #%color%;");
            put("sword", "background: url(" + Emulator.getConfig().getValue("hxm.sword.bg") + ") -2px 5px repeat-x; -webkit-text-fill-color: #%color%a1");
            put("glow", "color: #%color%; text-shadow: #%color%82 0px 0px 3px;");
            put("rainbow", "background: linear-gradient(to right, #b61717, #b65817 , #b2a433, #6f8910, #224fa0, #5e3b97); -webkit-background-clip: text; -webkit-text-fill-color: transparent;");
            // Here the alpha pair added after the color lets the background image show through the
            // text.
            put("blood", "background: url(" + Emulator.getConfig().getValue("hxm.blood.bg") + ") 57px -4px repeat-x; -webkit-background-clip: text; -webkit-text-fill-color: #%color%61;");
            put("slash", "background: url(" + Emulator.getConfig().getValue("hxm.slash.bg") + "); -webkit-background-clip: text; -webkit-text-fill-color: #%color%7a;");
            put("design", "background: url(" + Emulator.getConfig().getValue("hxm.design.bg") + ") -20px -6px; -webkit-background-clip: text; -webkit-text-fill-color: #%color%b5");
            put("design2", "background: url(" + Emulator.getConfig().getValue("hxm.design2.bg") + ") -20px -6px repeat-x; -webkit-background-clip: text; -webkit-text-fill-color: #%color%8a");
            put("design3", "background: url(" + Emulator.getConfig().getValue("hxm.design3.bg") + ") -220px -49px repeat-x; -webkit-background-clip: text; -webkit-text-fill-color: #%color%a1");
            put("design4", "background: url(" + Emulator.getConfig().getValue("hxm.design4.bg") + ") -36px -6px repeat-x; -webkit-background-clip: text; -webkit-text-fill-color: #%color%9e");
            put("design5", "background: url(" + Emulator.getConfig().getValue("hxm.design5.bg") + ") -209px -41px repeat-x; -webkit-background-clip: text; -webkit-text-fill-color: #%color%3d");
            put("water", "background: url(" + Emulator.getConfig().getValue("hxm.water.bg") + ") -206px -258px repeat-x; -webkit-background-clip: text; -webkit-text-fill-color: #%color%66");
            put("smoke", "background: url(" + Emulator.getConfig().getValue("hxm.smoke.bg") + ") -45px -87px repeat-x; -webkit-background-clip: text; -webkit-text-fill-color: #%color%a1");
            // As in the entries above it, the offsets and repeat-x place a strip of the configured
            // image behind the name, and the added alpha pair lets it show through the text.
            put("stars", "background: url(" + Emulator.getConfig().getValue("hxm.stars.bg") + ") -15px -24px repeat-x; -webkit-background-clip: text; -webkit-text-fill-color: #%color%61");
        }
    };
}
