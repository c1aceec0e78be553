// Stand-in for the app's map server (descargas.example): serves the files under ./files by the
// request's path. The JVM reaches it as its HTTP proxy, so requests may carry absolute URLs.
const http = require('http');
const fs = require('fs');
const path = require('path');

const root = path.join(__dirname, 'files');
const port = 8090;

http.createServer((req, res) => {
  const file = path.join(root, new URL(req.url, 'http://localhost').pathname);
  fs.stat(file, (err, stat) => {
    if (err || !stat.isFile()) {
      res.writeHead(404).end();
      return;
    }
    res.writeHead(200, { 'Content-Type': 'application/zip', 'Content-Length': stat.size });
    fs.createReadStream(file).pipe(res);
  });
}).listen(port, '127.0.0.1', () => console.log(`map server on 127.0.0.1:${port}`));
