// The line chart of the chart pages: json is {"toJsUpdateBeans":[{"name","type","data":[[time, value], ...]}]}.
var COLORS = ['#1E88E5', '#E53935', '#43A047', '#FB8C00'];

function pad(n) {
    return n < 10 ? '0' + n : '' + n;
}

function timeText(t) {
    var d = new Date(t);
    return pad(d.getMonth() + 1) + '-' + pad(d.getDate()) + ' ' + pad(d.getHours()) + ':' + pad(d.getMinutes());
}

function drawChart(canvas, title, xLabel, json) {
    var series = JSON.parse(json).toJsUpdateBeans || [];
    var ctx = canvas.getContext('2d');
    var w = canvas.width, h = canvas.height;
    // the legend takes as many rows as it needs above the plot
    var cols = Math.max(1, Math.floor((w - 70) / 160));
    var left = 70, right = 20, top = 64 + Math.floor(Math.max(series.length - 1, 0) / cols) * 18, bottom = 70;
    ctx.fillStyle = '#FFFFFF';
    ctx.fillRect(0, 0, w, h);

    var minX = Infinity, maxX = -Infinity, minY = Infinity, maxY = -Infinity;
    series.forEach(function (s) {
        s.data.forEach(function (p) {
            minX = Math.min(minX, p[0]);
            maxX = Math.max(maxX, p[0]);
            minY = Math.min(minY, p[1]);
            maxY = Math.max(maxY, p[1]);
        });
    });
    if (minX === Infinity) {
        minX = 0; maxX = 1; minY = 0; maxY = 1;
    }
    if (maxX === minX) maxX = minX + 1;
    if (maxY === minY) { maxY += 1; minY -= 1; }
    var sx = function (x) { return left + (x - minX) * (w - left - right) / (maxX - minX); };
    var sy = function (y) { return h - bottom - (y - minY) * (h - top - bottom) / (maxY - minY); };

    ctx.fillStyle = '#263238';
    ctx.font = '22px sans-serif';
    ctx.textAlign = 'center';
    ctx.fillText(title, w / 2, 30);
    ctx.font = '14px sans-serif';
    ctx.fillText(xLabel, w / 2, h - 12);

    // axes, five value lines with their labels, and the first and last time
    ctx.strokeStyle = '#B0BEC5';
    ctx.lineWidth = 1;
    ctx.textAlign = 'right';
    for (var i = 0; i <= 4; i++) {
        var v = minY + (maxY - minY) * i / 4;
        ctx.beginPath();
        ctx.moveTo(left, sy(v));
        ctx.lineTo(w - right, sy(v));
        ctx.stroke();
        ctx.fillText(v.toFixed(1), left - 6, sy(v) + 5);
    }
    ctx.textAlign = 'left';
    ctx.fillText(timeText(minX), left, h - bottom + 20);
    ctx.textAlign = 'right';
    ctx.fillText(timeText(maxX), w - right, h - bottom + 20);

    series.forEach(function (s, k) {
        var color = COLORS[k % COLORS.length];
        ctx.strokeStyle = color;
        ctx.fillStyle = color;
        ctx.lineWidth = 2;
        ctx.beginPath();
        s.data.forEach(function (p, j) {
            if (j === 0) ctx.moveTo(sx(p[0]), sy(p[1]));
            else ctx.lineTo(sx(p[0]), sy(p[1]));
        });
        ctx.stroke();
        // legend
        var lx = left + (k % cols) * 160, ly = 44 + Math.floor(k / cols) * 18;
        ctx.fillRect(lx, ly, 20, 4);
        ctx.textAlign = 'left';
        ctx.fillText(s.name, lx + 26, ly + 7);
    });
}
