// Stand-in for Brigadier's StringReader (the real library is not available here): a cursor over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    /**
     * This reads every character up to a space, whereas Brigadier stops at the first character
     * outside digits, letters, _, -, . and +.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') skip();
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') return readUnquotedString();
        skip();
        StringBuilder sb = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '"') return sb.toString();
            if (c == '\\' && canRead()) {
                char n = string.charAt(cursor++);
                if (n != '"' && n != '\\') throw new CommandSyntaxException("Invalid escape sequence '\\" + n + "' in quoted string");
                c = n;
            }
            sb.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String text = readUnquotedString();
        if (!text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
            cursor = start;
            throw new CommandSyntaxException("Expected a number, found '" + text + "'");
        }
        return Double.parseDouble(text);
    }
}
