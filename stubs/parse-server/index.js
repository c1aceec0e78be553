// The app's backend, run locally: the real Parse Server on this machine's PostgreSQL. start.sh
// gives it an empty database each time; it is seeded with one class_actualizacion object that
// offers recorrido-v2.db (whose version row says "2").
const fs = require('fs');
const path = require('path');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = 1337;
const serverURL = `http://localhost:${port}/parse`;
const appId = 'recorrido119';
const masterKey = 'recorrido119-maestra';

async function rest(method, route, body, contentType = 'application/json') {
  const res = await fetch(serverURL + route, {
    method,
    headers: { 'X-Parse-Application-Id': appId, 'X-Parse-Master-Key': masterKey, 'Content-Type': contentType },
    body: body === undefined || Buffer.isBuffer(body) ? body : JSON.stringify(body),
  });
  const json = await res.json();
  if (!res.ok) throw new Error(`${method} ${route}: ${JSON.stringify(json)}`);
  return json;
}

async function seed() {
  // clients may only read the class
  const read = { '*': true };
  await rest('POST', '/schemas/class_actualizacion', {
    className: 'class_actualizacion',
    fields: { dbversion: { type: 'String' }, dbfile: { type: 'File' } },
    classLevelPermissions: { find: read, get: read, count: read, create: {}, update: {}, delete: {}, addField: {} },
  });
  const file = await rest('POST', '/files/recorrido-v2.db',
    fs.readFileSync(path.join(__dirname, 'recorrido-v2.db')), 'application/octet-stream');
  await rest('POST', '/classes/class_actualizacion',
    { dbversion: '2', dbfile: { __type: 'File', name: file.name } });
}

async function main() {
  await ParseServer.startApp({
    databaseURI: 'postgres://postgres@localhost:5433/parse',
    appId,
    masterKey,
    clientKey: 'recorrido119-cliente',
    serverURL,
    port,
    mountPath: '/parse',
    filesAdapter: new FSFilesAdapter(),
  });
  await seed();
  console.log(`parse server on ${serverURL}`);
}

main().catch((e) => {
  console.error(e);
  process.exit(1);
});
