#!/usr/bin/env python3
"""Builds the web part's placeholder art and page zips (run from anywhere; output is committed):
src/main/res/drawable/gsdk_webview_{backgame,refresh}.png, src/main/assets/adImg/{chacha,draw_browser_bg}.png,
src/main/assets/{award,error}.zip from the pages beside this script."""
import os, struct, zlib, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
MAIN = os.path.normpath(os.path.join(HERE, '..', '..'))

FONT = {  # 5x7
    'C': ['01111', '10000', '10000', '10000', '10000', '10000', '01111'],
    'L': ['10000', '10000', '10000', '10000', '10000', '10000', '11111'],
    'O': ['01110', '10001', '10001', '10001', '10001', '10001', '01110'],
    'S': ['01111', '10000', '10000', '01110', '00001', '00001', '11110'],
    'E': ['11111', '10000', '10000', '11110', '10000', '10000', '11111'],
}


def png(path, w, h, pixel):
    rows = b''.join(b'\0' + b''.join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def solid(rgba):
    return lambda x, y: rgba


def word(text, bg, fg, cell=3, pad=6):
    w = pad * 2 + (len(text) * 6 - 1) * cell
    h = pad * 2 + 7 * cell
    def pixel(x, y):
        gx, gy = (x - pad) // cell, (y - pad) // cell
        if x >= pad and y >= pad and 0 <= gy < 7 and gx >= 0 and gx // 6 < len(text) and gx % 6 < 5:
            if FONT[text[gx // 6]][gy][gx % 6] == '1':
                return fg
        return bg
    return w, h, pixel


def frame(x, y, size=64, border=6):
    edge = x < border or y < border or x >= size - border or y >= size - border
    return (0x8b, 0x5a, 0x2b, 255) if edge else (0, 0, 0, 0)


drawable = os.path.join(MAIN, 'res', 'drawable')
assets = os.path.join(MAIN, 'assets')
png(os.path.join(drawable, 'gsdk_webview_backgame.png'), 96, 40, solid((0x2e, 0x7d, 0x32, 255)))
png(os.path.join(drawable, 'gsdk_webview_refresh.png'), 96, 40, solid((0x15, 0x65, 0xc0, 255)))
png(os.path.join(assets, 'adImg', 'chacha.png'), *word('CLOSE', (0xc6, 0x28, 0x28, 255), (255, 255, 255, 255)))
png(os.path.join(assets, 'adImg', 'draw_browser_bg.png'), 64, 64, frame)
for name in ('award', 'error'):
    with zipfile.ZipFile(os.path.join(assets, name + '.zip'), 'w', zipfile.ZIP_DEFLATED) as z:
        for f in sorted(os.listdir(os.path.join(HERE, name))):
            info = zipfile.ZipInfo(name + '/' + f, (2020, 1, 1, 0, 0, 0))
            info.compress_type = zipfile.ZIP_DEFLATED
            with open(os.path.join(HERE, name, f), 'rb') as src:
                z.writestr(info, src.read())
